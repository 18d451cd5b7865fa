package com.drarovel.e5;

/**
 * The view makes one and reads nothing from it.
 */
class State {
}
