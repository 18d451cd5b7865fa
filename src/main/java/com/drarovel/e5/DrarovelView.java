/*
 * Runs a rolling-block puzzle on an isometric tile board. A drag in onTouch sets the block's new
 * state and coordinates at once and starts a short move animation. Each redraw goes through onDraw
 * and renderScene, which paint the board and step the current animation through draw_ani. When a
 * move animation ends, checkboard looks at the cells under the block, may rewrite board cells for
 * switches and weak tiles, and returns the next animation id, which draw_ani turns into a fall, a
 * door change, a split, a stage clear or idle. The fields ani and anicnt hold the shared animation
 * state, and touches are acted on only while ani is ANI_NONE.
 */
package com.drarovel.e5;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

// View that draws the game and handles touch input
public class DrarovelView extends View implements View.OnTouchListener {
	/**
	 * Holds the stage tables and the live board myboard. It is declared before boardani,
	 * board_codi and board_alpha because their initializers read its BOARDSIZE_Y and BOARDSIZE_X,
	 * and Java runs field initializers in declaration order.
	 */
	Data mData = new Data();

	/**
	 * The constructor registers each kSound_ index here with a raw resource, and play_effect later
	 * passes the same index back to playSound.
	 */
	SoundManager objSound = new SoundManager();

	/**
	 * onDraw hands this paint to renderScene, which passes it on to every drawImage call for the
	 * board, the block and the animation sprites.
	 */
	private final Paint mBasePaint = new Paint();

	Paint paint = new Paint();

	Rect _landerBounds = new Rect();

	State _state = new State();
	/**
	 * The player's block. While whole, (x, y) is its anchor cell and state says how it lies:
	 * BS_STAND covers one cell, BS_RIGHT covers (x, y) and (x + 1, y), and BS_BOTTOM covers (x, y)
	 * and (x, y + 1). While split, (x, y) and (x1, y1) are the two halves. The whole states keep
	 * x1 and y1 at -1.
	 */
	BLOCK myblock = new BLOCK();

	/**
	 * Field initializers run after super(context) in the constructor, so getContext() already
	 * returns the activity here and the constructor can load drawables through r.
	 */
	Resources r = this.getContext().getResources();
	/**
	 * Sprite table indexed by the img_ constants. The drawing code reaches frames by arithmetic on
	 * those constants, such as img_tile_0 plus a board value, so each run of related constants
	 * must stay consecutive and below kNumTextures.
	 */
	Bitmap _textures[] = new Bitmap[kNumTextures];
	MyImage myImage;

	// back buffers
	private Bitmap mImgBuff = Bitmap.createBitmap(480, 320,
			Bitmap.Config.ARGB_8888);
	/**
	 * Each of these canvases draws into its own 480 by 320 ARGB_8888 bitmap, the same size as the
	 * clip rectangle that onDraw applies.
	 */
	public Canvas mCanvasBuff = new Canvas(mImgBuff);
	public Paint mBuffPaint = new Paint();

	private Bitmap mImgBack = Bitmap.createBitmap(480, 320,
			Bitmap.Config.ARGB_8888);
	public Canvas mCanvasBack = new Canvas(mImgBack);
	public Paint mBackPaint = new Paint();

	private Bitmap mImgBlock = Bitmap.createBitmap(480, 320,
			Bitmap.Config.ARGB_8888);
	public Canvas mCanvasBlock = new Canvas(mImgBlock);
	public Paint mBlockPaint = new Paint();

	String plyname = "drarovel_data";
	int nStartedIndex = -1;

	int width = 320;
	int height = 480;
	/**
	 * Screen selector. WND_PLAY is the only value defined, and onTouch and renderScene both do
	 * nothing unless the field holds it.
	 */
	byte app_WND = WND_PLAY;
	/**
	 * Game phase, one of the PS_ constants. initplay sets PS_INIT, the rise animation moves it to
	 * PS_PLAY, a fall sets PS_GAMEOVER and a stage clear sets PS_CLEAR. Drags count only in
	 * PS_PLAY, and menu taps only in PS_MENU.
	 */
	byte playstate = PS_PLAY;
	int gframecnt = 0;
	/**
	 * Screen origin of cell (0, 0). Cell (x, y) is drawn at (boardx + x * 24 + y * 8, boardy - x *
	 * 5 + y * 15). With boardx 40 and boardy 150, cell (2, 3) lands at (112, 185). A larger x
	 * moves a cell right and slightly up; a larger y moves it down and slightly right.
	 */
	int boardx = 25;
	int boardy = 150;
	int myscore = 0;
	int bonusscore = 0;
	/**
	 * One-based stage number. Every access to a Data stage table subtracts one, so the field must
	 * be at least 1 whenever a stage is loaded or checked.
	 */
	int mystage = 1;
	/**
	 * Moves made so far, shown on screen. mymovecnt_back is the count at the start of the current
	 * stage: initplay copies it into mymovecnt so the moves of a failed attempt are dropped, and a
	 * stage clear copies mymovecnt into it before the next stage loads.
	 */
	int mymovecnt = 0;
	int mymovecnt_back = 0;
	int mymovecnt_tmp = 0;

	/**
	 * Row of Data.switchinfo for the switch or split tile the block last landed on. checkboard
	 * sets it, and the door and split animations read target coordinates from that row's columns 4
	 * to 7.
	 */
	int switchinfoindex;

	/**
	 * Pixel offsets for the current frame of a fall animation. They are fields, so a frame whose
	 * switch case sets nothing reuses the values of the previous frame.
	 */
	int stepx, stepy;
	/**
	 * Current animation id, one of the ANI_ constants. ANI_NONE means idle and is the only value
	 * that lets onTouch act.
	 */
	int ani = ANI_NONE;
	/**
	 * Frame counter of the current animation. set_ani resets it to 0, and each draw_ani call that
	 * runs an animation raises it by one.
	 */
	int anicnt, gfbcnt;

	boolean btitle_ani = true;

	/**
	 * Random delay of 0 to 2 per cell, set by initplay. It staggers the rise of tiles at stage
	 * start and their fall at game over, 30 pixels per unit.
	 */
	int boardani[][] = new int[mData.BOARDSIZE_Y][mData.BOARDSIZE_X];
	/**
	 * Screen position of each cell, [y][x][0] for x and [y][x][1] for y. initplay fills it, and
	 * ANI_CLEAR moves the positions outward frame by frame.
	 */
	int board_codi[][][] = new int[mData.BOARDSIZE_Y][mData.BOARDSIZE_X][2];
	/**
	 * Starts at 100 for each cell and drops by 5 each clear frame. The value 100 minus it sets how
	 * far the tile moves in that frame.
	 */
	int board_alpha[][] = new int[mData.BOARDSIZE_Y][mData.BOARDSIZE_X];

	Bitmap im_back;

	/**
	 * Touch position where the current drag began, or -1 when no drag is open. The first
	 * ACTION_MOVE records it, and ACTION_UP compares against it and then resets it.
	 */
	int handMoveStart_X = -1;
	int handMoveStart_Y = -1;

	// drag direction: 1 right, 2 down, 3 left, 4 up
	int nSide = 0;

	int btn_CMD;
	int btn_1, btn_2, btn_3;

	DrarovelView listener;

	/**
	 * Idle animation id. It is larger than every other ANI_ value, so the test ani >=
	 * ANI_DOOR_OPEN in renderScene also holds while idle, and the resting block is drawn.
	 */
	static final int ANI_NONE = 56;

	static final int PS_INIT = 1;
	static final int PS_PLAY = 2;
	static final int PS_MENU = 3;
	static final int PS_CLEAR = 4;
	static final int PS_GAMEOVER = 5;
	static final int PS_BUYIN = 6;

	static final int WND_PLAY = 1;

	/* block states */
	static final int BS_EMPTY = 0;
	/**
	 * onTouch and renderScene test state < BS_CUT_FIRST to tell a whole block from a split one, so
	 * the two split states must stay above the three whole ones.
	 */
	static final int BS_STAND = 1;
	static final int BS_RIGHT = 2;
	static final int BS_BOTTOM = 3;
	static final int BS_CUT_FIRST = 4;
	static final int BS_CUT_SECOND = 5;

	/**
	 * Each dropAni_ table lists one _textures index per fall frame. draw_ani reads the entry at
	 * anicnt, so a table needs more entries than its animation draws frames.
	 */
	byte[] dropAni_S_Bottom = { 18, 17, 16, 15, 14, 24, 25, 26, 27, 28, 18,
			17, 16, 15, 14 };
	byte[] dropAni_S_Top = { 28, 27, 26, 25, 24, 14, 15, 16, 17, 18, 28, 27,
			26, 25, 24 };

	byte[] dropAni_S_Left = { 3, 22, 21, 20, 19, 29, 30, 31, 32, 33, 23, 22,
			21, 20 };
	byte[] dropAni_S_Right = { 33, 32, 31, 30, 29, 19, 20, 21, 22, 23, 33, 32,
			31, 30, 29 };

	byte[] dropAni_B_Right = { 34, 35, 36, 37, 38, 34, 35, 36, 37, 38, 34, 35,
			36, 37, 38 };
	byte[] dropAni_B_Left = { 38, 37, 36, 35, 34, 38, 37, 36, 35, 34, 38, 37,
			36, 35, 34 };

	byte[] dropAni_B_Top = { 14, 15, 16, 17, 18, 28, 27, 26, 25, 24, 14, 15,
			16, 17, 18 };
	byte[] dropAni_B_Bottom = { 18, 17, 16, 15, 14, 24, 25, 26, 27, 28, 18,
			17, 16, 15, 14 };

	byte[] dropAni_R_Right = { 33, 32, 31, 30, 29, 19, 20, 21, 22, 23, 33, 32,
			31, 30, 29 };
	byte[] dropAni_R_Left = { 29, 30, 31, 32, 33, 23, 22, 21, 20, 19, 29, 30,
			31, 32, 33 };
	byte[] dropAni_R_Top = { 43, 42, 41, 40, 39, 43, 42, 41, 40, 39, 43, 42,
			41, 40, 39 };
	byte[] dropAni_R_Bottom = { 39, 40, 41, 42, 43, 39, 40, 41, 42, 43, 39,
			40, 41, 42, 43 };

	byte[] dropAni_C_Top = { 51, 52, 53, 54, 55, 51, 52, 53, 54, 55, 51, 52,
			53, 54, 55 };
	byte[] dropAni_C_Bottom = { 55, 54, 53, 52, 51, 55, 54, 53, 52, 51, 55,
			54, 53, 52, 51 };
	byte[] dropAni_C_Left = { 46, 47, 48, 49, 50, 46, 47, 48, 49, 50, 46, 47,
			48, 49, 50 };
	byte[] dropAni_C_Right = { 50, 49, 48, 47, 46, 50, 49, 48, 47, 46, 50, 49,
			48, 47, 46 };

	/**
	 * The context must be a DrarovelActivity; the cast throws otherwise.
	 */
	public DrarovelView(Context context, AttributeSet attrs) {
		super(context);

		mActiv = (DrarovelActivity) context;

		// Focus in touch mode and this listener send touches to onTouch below.
		setFocusable(true);
		setFocusableInTouchMode(true);
		this.setOnTouchListener(this);

		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);

		myImage = new MyImage();

		// Each sound is registered under its kSound_ index, which play_effect later passes back to
		// playSound.
		objSound.initSounds(context);
		objSound.addSound(kSound_Thrust, R.raw.thrust);
		objSound.addSound(kSound_Start, R.raw.start);
		objSound.addSound(kSound_Success, R.raw.success);
		objSound.addSound(kSound_Failure, R.raw.failure);
		objSound.addSound(kSound_StartDrop, R.raw.startdrop);
		objSound.addSound(kSound_Effect1, R.raw.effect1);
		objSound.addSound(kSound_Effect2, R.raw.effect2);
		objSound.addSound(kSound_Effect3, R.raw.effect3);
		objSound.addSound(kSound_Effect4, R.raw.effect4);
		objSound.addSound(kSound_Effect5, R.raw.effect5);
		objSound.addSound(kSound_Effect6, R.raw.effect6);
		objSound.addSound(kSound_Effect_OK, R.raw.ok_1);
		objSound.addSound(kSound_GameOver, R.raw.game_over);
		objSound.addSound(kSound_GameWin, R.raw.winning);
		objSound.addSound(kSound_Bridge_on, R.raw.bridgeon);
		objSound.addSound(kSound_Bridge_off, R.raw.bridgeoff);
		objSound.addSound(kSound_Bridge_dis, R.raw.bridgedis);

		// The background goes into its own field rather than _textures. Only the sprites loaded
		// below fill img_ slots, so slots 0 and 1 and the str_ range get nothing here.
		im_back = myImage.loadBitmap(r.getDrawable(R.drawable.background));

		// Each sprite is stored at the slot named by its img_ constant. Animation code adds anicnt
		// to the first slot of a run or subtracts it from the last, so the five frames of each
		// sequence must sit in consecutive slots.
		_textures[img_block_stand] = myImage.loadBitmap(r
				.getDrawable(R.drawable.block_stand));
		_textures[img_block_right] = myImage.loadBitmap(r
				.getDrawable(R.drawable.block_right));
		_textures[img_block_bottom] = myImage.loadBitmap(r
				.getDrawable(R.drawable.block_bottom));

		_textures[img_bani_start_0] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_start_0));
		_textures[img_bani_start_1] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_start_1));
		_textures[img_bani_start_2] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_start_2));
		_textures[img_bani_start_3] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_start_3));
		_textures[img_bani_start_4] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_start_4));
		_textures[img_bani_start_5] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_start_5));
		_textures[img_bani_start_6] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_start_6));
		_textures[img_bani_drop_0] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_drop_0));
		_textures[img_bani_drop_1] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_drop_1));

		_textures[img_bani_s_t_0] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_s_t_0));
		_textures[img_bani_s_t_1] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_s_t_1));
		_textures[img_bani_s_t_2] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_s_t_2));
		_textures[img_bani_s_t_3] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_s_t_3));
		_textures[img_bani_s_t_4] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_s_t_4));

		_textures[img_bani_s_r_0] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_s_r_0));
		_textures[img_bani_s_r_1] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_s_r_1));
		_textures[img_bani_s_r_2] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_s_r_2));
		_textures[img_bani_s_r_3] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_s_r_3));
		_textures[img_bani_s_r_4] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_s_r_4));

		_textures[img_bani_s_b_0] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_s_b_0));
		_textures[img_bani_s_b_1] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_s_b_1));
		_textures[img_bani_s_b_2] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_s_b_2));
		_textures[img_bani_s_b_3] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_s_b_3));
		_textures[img_bani_s_b_4] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_s_b_4));

		_textures[img_bani_s_l_0] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_s_l_0));
		_textures[img_bani_s_l_1] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_s_l_1));
		_textures[img_bani_s_l_2] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_s_l_2));
		_textures[img_bani_s_l_3] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_s_l_3));
		_textures[img_bani_s_l_4] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_s_l_4));

		_textures[img_bani_b_r_0] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_b_r_0));
		_textures[img_bani_b_r_1] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_b_r_1));
		_textures[img_bani_b_r_2] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_b_r_2));
		_textures[img_bani_b_r_3] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_b_r_3));
		_textures[img_bani_b_r_4] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_b_r_4));

		_textures[img_bani_r_b_0] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_r_b_0));
		_textures[img_bani_r_b_1] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_r_b_1));
		_textures[img_bani_r_b_2] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_r_b_2));
		_textures[img_bani_r_b_3] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_r_b_3));
		_textures[img_bani_r_b_4] = myImage.loadBitmap(r
				.getDrawable(R.drawable.bani_r_b_4));

		_textures[img_sb_select] = myImage.loadBitmap(r
				.getDrawable(R.drawable.sb_select));
		_textures[img_sblock] = myImage.loadBitmap(r
				.getDrawable(R.drawable.sblock));
		_textures[img_sbani_l_0] = myImage.loadBitmap(r
				.getDrawable(R.drawable.sbani_l_0));
		_textures[img_sbani_l_1] = myImage.loadBitmap(r
				.getDrawable(R.drawable.sbani_l_1));
		_textures[img_sbani_l_2] = myImage.loadBitmap(r
				.getDrawable(R.drawable.sbani_l_2));
		_textures[img_sbani_l_3] = myImage.loadBitmap(r
				.getDrawable(R.drawable.sbani_l_3));
		_textures[img_sbani_l_4] = myImage.loadBitmap(r
				.getDrawable(R.drawable.sbani_l_4));
		_textures[img_sbani_t_0] = myImage.loadBitmap(r
				.getDrawable(R.drawable.sbani_t_0));
		_textures[img_sbani_t_1] = myImage.loadBitmap(r
				.getDrawable(R.drawable.sbani_t_1));
		_textures[img_sbani_t_2] = myImage.loadBitmap(r
				.getDrawable(R.drawable.sbani_t_2));
		_textures[img_sbani_t_3] = myImage.loadBitmap(r
				.getDrawable(R.drawable.sbani_t_3));
		_textures[img_sbani_t_4] = myImage.loadBitmap(r
				.getDrawable(R.drawable.sbani_t_4));

		_textures[img_door_0] = myImage.loadBitmap(r
				.getDrawable(R.drawable.door_0));
		_textures[img_door_1] = myImage.loadBitmap(r
				.getDrawable(R.drawable.door_1));
		_textures[img_door_2] = myImage.loadBitmap(r
				.getDrawable(R.drawable.door_2));
		_textures[img_door_dis] = myImage.loadBitmap(r
				.getDrawable(R.drawable.door_dis));

		// Board value v is drawn from slot img_tile_0 + v, so b_00 to b_08 cover values 0 to 8,
		// and b_99 has a separate slot for value 99.
		_textures[img_tile_99] = myImage.loadBitmap(r
				.getDrawable(R.drawable.b_99));
		_textures[img_tile_0] = myImage
				.loadBitmap(r.getDrawable(R.drawable.b_00));
		_textures[img_tile_1] = myImage
				.loadBitmap(r.getDrawable(R.drawable.b_01));
		_textures[img_tile_2] = myImage
				.loadBitmap(r.getDrawable(R.drawable.b_02));
		_textures[img_tile_3] = myImage
				.loadBitmap(r.getDrawable(R.drawable.b_03));
		_textures[img_tile_4] = myImage
				.loadBitmap(r.getDrawable(R.drawable.b_04));
		_textures[img_tile_5] = myImage
				.loadBitmap(r.getDrawable(R.drawable.b_05));
		_textures[img_tile_6] = myImage
				.loadBitmap(r.getDrawable(R.drawable.b_06));
		_textures[img_tile_7] = myImage
				.loadBitmap(r.getDrawable(R.drawable.b_07));
		_textures[img_tile_8] = myImage
				.loadBitmap(r.getDrawable(R.drawable.b_08));

	}

	/**
	 * Clips the canvas to the 480 by 320 play area, then has renderScene draw one frame and
	 * advance the animation. An exception thrown while drawing is caught here, which leaves that
	 * frame partly drawn.
	 */
	public void onDraw(Canvas canvas) {
		try {
			super.dispatchDraw(canvas);
			canvas.clipRect(0, 0, 480, 320);
			renderScene(canvas, mBasePaint);
		} catch (Exception e) {

		}
	}

	/**
	 * Reads only ACTION_MOVE and ACTION_UP, and ignores everything while an animation runs. The
	 * first move event gives the drag's start. On release the drag becomes one of four directions,
	 * and a release with no earlier move is a tap. The method always returns true, so the view
	 * keeps getting the rest of the gesture.
	 */
	public boolean onTouch(View v, MotionEvent event) {

		// checkboard runs only when a move animation ends. Gating on ANI_NONE stops a new move
		// from starting while the last move's animation and board check are still pending.
		if (ani == ANI_NONE) {
			final Point currentPos = new Point(event);

			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (app_WND == WND_PLAY) {
					if (playstate == PS_PLAY) {
						// Only the first move event of a drag is kept; later ones leave the start
						// point alone.
						if (handMoveStart_X == -1) {
							handMoveStart_X = currentPos.x;
							handMoveStart_Y = currentPos.y;
						}
					}
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (app_WND == WND_PLAY) {
					if (playstate == PS_PLAY) {
						// a tap without a drag switches between the halves of a split block
						if (handMoveStart_X == -1) {
							// A tap counts when it lands within 25 pixels across and 30 pixels
							// down of a point 16 pixels above the inactive half's cell. With
							// boardx 40, boardy 150 and that half at (2, 3), the point is (112,
							// 169), so taps with x from 88 to 136 and y from 140 to 198 hit.
							int nDdeltaX = 25;
							int nDdeltaY = 30;

							// In BS_CUT_FIRST a move changes (x, y), so the tap is tested against
							// the other half at (x1, y1). ANI_SBLOCK_SEL flips the state when it
							// ends, which makes the tapped half the one that moves.
							if (myblock.state == BS_CUT_FIRST) {
								if ((currentPos.x > boardx + myblock.x1 * 24
										+ myblock.y1 * 8 - nDdeltaX)
										&& (currentPos.x < boardx + myblock.x1
												* 24 + myblock.y1 * 8
												+ nDdeltaX)) {
									if (currentPos.y > boardy - myblock.x1 * 5
											+ myblock.y1 * 15 - 16 - nDdeltaY
											&& currentPos.y < boardy
													- myblock.x1 * 5
													+ myblock.y1 * 15 - 16
													+ nDdeltaY) {
										set_ani(ANI_SBLOCK_SEL);
									}
								}
							} else if (myblock.state == BS_CUT_SECOND) {
								// Mirror case: in BS_CUT_SECOND a move changes (x1, y1), so the
								// tap is tested against (x, y).
								if ((currentPos.x > boardx + myblock.x * 24
										+ myblock.y * 8 - nDdeltaX)
										&& (currentPos.x < boardx + myblock.x
												* 24 + myblock.y * 8
												+ nDdeltaX)) {
									if (currentPos.y > boardy - myblock.x * 5
											+ myblock.y * 15 - 16 - nDdeltaY
											&& currentPos.y < boardy
													- myblock.x * 5
													+ myblock.y * 15 - 16
													+ nDdeltaY) {
										set_ani(ANI_SBLOCK_SEL);
									}
								}
							}
						} else {
							// The deltas are start minus end, so a negative nDeltaX means the
							// finger moved right, and a negative nDeltaY means it moved down.
							int nDeltaX = handMoveStart_X - currentPos.x;
							int nDeltaY = handMoveStart_Y - currentPos.y;

							// A drag is dropped when both deltas are 10 pixels or less, or when
							// their sizes differ by 10 or less. Start (100, 100) to end (150, 145)
							// gives -50 and -45, a difference of 5, so it is ignored. An end of
							// (160, 110) gives -60 and -10 and becomes nSide 1.
							if (Math.abs(nDeltaX) <= 10
									&& Math.abs(nDeltaY) <= 10
									|| (Math.abs((Math.abs(nDeltaX) - Math
											.abs(nDeltaY))) <= 10)) {
								// No move is made and mymovecnt does not grow. Resetting the start
								// lets the next drag record a new one.
								nSide = 0;

								handMoveStart_X = -1;
								handMoveStart_Y = -1;
							} else {
								// The larger delta picks the axis and its sign picks the
								// direction: 1 right, 2 down, 3 left, 4 up.
								if (Math.abs(nDeltaX) > Math.abs(nDeltaY)) {
									if (nDeltaX < 0) {
										nSide = 1;
									} else {
										nSide = 3;
									}
								} else {
									if (nDeltaY < 0) {
										nSide = 2;
									} else {
										nSide = 4;
									}
								}
							}

							if (nSide != 0) {
								if (nSide == 4) // up
								{
									// Every direction sets the new state and position before its
									// animation starts, so the animation is drawn from the new
									// coordinates. Going up, a standing block lies along y with
									// its anchor two rows up, covering rows y - 2 and y - 1. A
									// block lying along x slides one row. A block lying along y
									// stands on the row above its anchor.
									if (myblock.state < BS_CUT_FIRST) {
										switch (myblock.state) {
										case BS_STAND:
											myblock.state = BS_BOTTOM;
											myblock.y = myblock.y - 2;
											set_ani(ANI_BLOCK_S_TOP);
											break;

										case BS_RIGHT:
											myblock.state = BS_RIGHT;
											myblock.y--;
											set_ani(ANI_BLOCK_R_TOP);
											break;

										case BS_BOTTOM:
											myblock.state = BS_STAND;
											myblock.y--;
											set_ani(ANI_BLOCK_B_TOP);
											break;
										}
									} else {
										// A split block moves only its active half, one cell: (x,
										// y) in BS_CUT_FIRST and (x1, y1) in BS_CUT_SECOND.
										switch (myblock.state) {
										case BS_CUT_FIRST:
											myblock.y--;
											set_ani(ANI_SBLOCK_T);
											break;

										case BS_CUT_SECOND:
											myblock.y1--;
											set_ani(ANI_SBLOCK_T);
											break;
										}
									}
								} else if (nSide == 1) // right
								{
									// Rolling right, a block standing at (3, 4) lies along x with
									// anchor (4, 4), covering (4, 4) and (5, 4). Rolled right
									// again, it stands on (6, 4), because the anchor jumps by two.
									// A block lying along y slides one column.
									if (myblock.state < BS_CUT_FIRST) {
										switch (myblock.state) {
										case BS_STAND:
											myblock.state = BS_RIGHT;
											myblock.x++;
											set_ani(ANI_BLOCK_S_RIGHT);
											break;

										case BS_RIGHT:
											myblock.state = BS_STAND;
											myblock.x = myblock.x + 2;
											set_ani(ANI_BLOCK_R_RIGHT);
											break;

										case BS_BOTTOM:
											myblock.state = BS_BOTTOM;
											myblock.x++;
											set_ani(ANI_BLOCK_B_RIGHT);
											break;
										}
									} else {
										switch (myblock.state) {
										case BS_CUT_FIRST:
											myblock.x++;
											set_ani(ANI_SBLOCK_R);
											break;

										case BS_CUT_SECOND:
											myblock.x1++;
											set_ani(ANI_SBLOCK_R);
											break;
										}
									}
								}

								else if (nSide == 2) // down
								{
									// Rolling down mirrors rolling up. A standing block lies along
									// y anchored on the next row. A block lying along x slides one
									// row. A block lying along y stands two rows below its anchor,
									// just past the cells it covered.
									if (myblock.state < BS_CUT_FIRST) {
										switch (myblock.state) {
										case BS_STAND:
											myblock.state = BS_BOTTOM;
											myblock.y++;
											set_ani(ANI_BLOCK_S_BOTTOM);
											break;

										case BS_RIGHT:
											myblock.state = BS_RIGHT;
											myblock.y++;
											set_ani(ANI_BLOCK_R_BOTTOM);
											break;

										case BS_BOTTOM:
											myblock.state = BS_STAND;
											myblock.y = myblock.y + 2;
											set_ani(ANI_BLOCK_B_BOTTOM);
											break;
										}
									} else {
										switch (myblock.state) {
										case BS_CUT_FIRST:
											myblock.y++;
											set_ani(ANI_SBLOCK_B);
											break;

										case BS_CUT_SECOND:
											myblock.y1++;
											set_ani(ANI_SBLOCK_B);
											break;
										}
									}
								}

								else if (nSide == 3) // left
								{
									// Rolling left mirrors rolling right. A standing block moves
									// its anchor two columns left, so it covers x - 2 and x - 1. A
									// block lying along x stands on x - 1, the cell just left of
									// its anchor.
									if (myblock.state < BS_CUT_FIRST) {
										switch (myblock.state) {

										case BS_STAND:
											myblock.state = BS_RIGHT;
											myblock.x = myblock.x - 2;
											set_ani(ANI_BLOCK_S_LEFT);
											break;

										case BS_RIGHT:
											myblock.state = BS_STAND;
											myblock.x--;
											set_ani(ANI_BLOCK_R_LEFT);
											break;

										case BS_BOTTOM:
											myblock.state = BS_BOTTOM;
											myblock.x--;
											set_ani(ANI_BLOCK_B_LEFT);
											break;
										}
									} else {
										switch (myblock.state) {
										case BS_CUT_FIRST:
											myblock.x--;
											set_ani(ANI_SBLOCK_L);
											break;

										case BS_CUT_SECOND:
											myblock.x1--;
											set_ani(ANI_SBLOCK_L);
											break;
										}
									}
								}

								// The sound depends only on the anchor cell (x, y). A cell off the
								// board or holding value 2 plays kSound_Effect6, and any other
								// cell plays the sound for the new state. The board itself is
								// judged later, by checkboard, when the animation ends.
								if (myblock.y >= 0
										&& myblock.x >= 0
										&& myblock.y < mData.BOARDSIZE_Y
										&& myblock.x < mData.BOARDSIZE_X) {
									if (mData.myboard[myblock.y][myblock.x] != 2) {
										switch (myblock.state) {
										case BS_STAND:
											play_effect(kSound_Effect1);
											break;
										case BS_RIGHT:
											play_effect(kSound_Effect2);
											break;
										case BS_BOTTOM:
											play_effect(kSound_Effect3);
											break;
										case BS_CUT_FIRST:
											play_effect(kSound_Effect2);
											break;
										case BS_CUT_SECOND:
											play_effect(kSound_Effect2);
											break;
										}
									} else {
										play_effect(kSound_Effect6);
									}
								} else {
									play_effect(kSound_Effect6);
								}

								// Clearing the start point ends this drag. Every accepted
								// direction counts as one move, whether or not the block then
								// falls.
								handMoveStart_X = -1;
								handMoveStart_Y = -1;

								mymovecnt++;
							}
						}
					} else if (playstate == PS_MENU) {
						// Menu buttons are hit-tested in fixed screen pixels. x must be 151 to
						// 329; y 121 to 179 hits continue and y 181 to 239 hits exit. A tap at
						// exactly y 180 hits neither.
						if (currentPos.x > 150 && currentPos.x < 330) {
							if (currentPos.y > 120 && currentPos.y < 180) {
								set_ani(ANI_MENU_CONTINUE);
							} else if (currentPos.y > 180 && currentPos.y < 240) {
								set_ani(ANI_MENU_EXIT);
							}
						}
					}
				}
			}
		}

		return true;
	}

	/**
	 * Owning activity. The constructor sets it with its cast, and setActivity can replace it.
	 */
	DrarovelActivity mActiv;

	public void setActivity(DrarovelActivity activ) {
		mActiv = activ;
	}

	/**
	 * Loads mystage through initplay, so mystage must already hold the stage to play, for example
	 * as restored by LoadScore.
	 */
	public void start() {
		initplay();
	}

	/**
	 * Draws one frame. Each call also advances the current animation by one frame through
	 * draw_ani, so animation speed follows how often the view is redrawn.
	 */
	public void renderScene(Canvas g, Paint mPaint) {
		boolean bAniDraw = false;

		if (app_WND == WND_PLAY) {
			// The HUD, tiles and resting block are drawn only in play and menu. In PS_INIT,
			// PS_CLEAR and PS_GAMEOVER, draw_ani paints the tiles itself for the rise, fly-away
			// and fall animations.
			if (playstate == PS_PLAY || playstate == PS_MENU) {
				// Stage and move count are drawn in black at size 16 along the top, starting at x
				// 155 and x 240.
				myImage.drawString(g,
						"Stage:  " + Integer.toString(mystage), 155, 20, 16,
						"#000000");

				myImage.drawString(g,
						"Moves:  " + Integer.toString(mymovecnt), 240, 20, 16,
						"#000000");

				// these drop animations are drawn beneath the board
				if (ani == ANI_BDROP_B_RIGHT || ani == ANI_BDROP_B_TOP
						|| ani == ANI_BDROP_R_TOP) {
					// These three falls are drawn before the tiles so the board covers the block.
					// bAniDraw stops draw_ani from running a second time this frame, which would
					// also advance anicnt twice.
					draw_ani(g, mPaint);
					bAniDraw = true;

				}

				// Rows are drawn from y = 0 downward, so each nearer row, which sits lower on
				// screen, overlaps the row behind it.
				for (int y = 0; y < mData.BOARDSIZE_Y; y++)
					for (int x = 0; x < mData.BOARDSIZE_X; x++) {
						if (mData.myboard[y][x] != 0) {
							// Board value v uses _textures[v + img_tile_0], which is img_tile_v. 99 has its
							// own slot because 99 + img_tile_0 would pass kNumTextures. Value 0 is an empty
							// cell and draws nothing.
							if (mData.myboard[y][x] == 99)
								myImage.drawImage(g, _textures[img_tile_99],
										y * 8 + (boardx + x * 24),
										y * 15 + (boardy - x * 5), mPaint);
							else
								myImage.drawImage(g,
										_textures[mData.myboard[y][x] + img_tile_0],
										y * 8 + (boardx + x * 24),
										y * 15 + (boardy - x * 5), mPaint);
						}
					}

				// The resting block is drawn for ani values 45 and up: door, split-select,
				// split-move and idle. During whole-block move and fall animations, draw_ani
				// paints the moving sprite instead, so the block is not drawn twice.
				if (ani >= ANI_DOOR_OPEN) {
					switch (myblock.state) {
					case BS_STAND:
						// Each state has its own sprite offset from the cell position. A standing
						// block at (2, 3), with boardx 40 and boardy 150, is drawn at (111, 165).
						myImage.drawImage(g, _textures[img_block_stand], boardx + myblock.x
								* 24 + myblock.y * 8 - 1, boardy - myblock.x
								* 5 + myblock.y * 15 - 20, mPaint);
						break;
					case BS_RIGHT:
						myImage.drawImage(g, _textures[img_block_right], boardx + myblock.x
								* 24 + myblock.y * 8 + 12, boardy - myblock.x
								* 5 + myblock.y * 15 - 13, mPaint);
						break;
					case BS_BOTTOM:
						myImage.drawImage(g, _textures[img_block_bottom], boardx + myblock.x
								* 24 + myblock.y * 8 + 4, boardy - myblock.x
								* 5 + myblock.y * 15 - 1, mPaint);
						break;

					case BS_CUT_FIRST:
					case BS_CUT_SECOND:
						// While a half is moving, draw_ani draws that half, so only the resting
						// half is drawn here: (x1, y1) when the first half moves, (x, y)
						// otherwise.
						if (ani >= ANI_SBLOCK_T && ani <= ANI_SBLOCK_R) {
							if (myblock.state == BS_CUT_FIRST)
								myImage.drawImage(g, _textures[img_sblock], boardx
										+ myblock.x1 * 24 + myblock.y1 * 8 - 6,
										boardy - myblock.x1 * 5 + myblock.y1
												* 15 - 15, mPaint);
							else
								myImage.drawImage(g, _textures[img_sblock], boardx
										+ myblock.x * 24 + myblock.y * 8 - 6,
										boardy - myblock.x * 5 + myblock.y * 15
												- 15, mPaint);
						} else {
							// Otherwise both halves are drawn, the one with the smaller row first,
							// so the nearer half overlaps the farther one.
							if (myblock.y < myblock.y1) {
								myImage.drawImage(g, _textures[img_sblock], boardx
										+ myblock.x * 24 + myblock.y * 8 - 6,
										boardy - myblock.x * 5 + myblock.y * 15
												- 15, mPaint);
								myImage.drawImage(g, _textures[img_sblock], boardx
										+ myblock.x1 * 24 + myblock.y1 * 8 - 6,
										boardy - myblock.x1 * 5 + myblock.y1
												* 15 - 15, mPaint);
							} else {
								myImage.drawImage(g, _textures[img_sblock], boardx
										+ myblock.x1 * 24 + myblock.y1 * 8 - 6,
										boardy - myblock.x1 * 5 + myblock.y1
												* 15 - 15, mPaint);
								myImage.drawImage(g, _textures[img_sblock], boardx
										+ myblock.x * 24 + myblock.y * 8 - 6,
										boardy - myblock.x * 5 + myblock.y * 15
												- 15, mPaint);
							}
						}
						break;
					}
				}
			}

			// All other animations draw on top of the board. This includes the ones that run while
			// the board above was skipped.
			if (!bAniDraw)
				draw_ani(g, mPaint);

		}
	}

	public void resetGame() {
	}

	// save score
	public void saveScore() {
		// Stores the stage and the move count from the stage's start, not the live count. initplay
		// calls this each time a stage loads, so a restart resumes at the start of that stage.
		SharedPreferences mySharedPreferences = getContext()
				.getSharedPreferences("drarovel_data", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// Keys and file name must match LoadScore, and commit writes synchronously.
		editor.putInt("stage", mystage);
		editor.putInt("count", mymovecnt_back);

		editor.commit();
	}

	// Load score
	public void LoadScore() {
		// Restores what saveScore wrote. With nothing saved, it gives stage 1 and a count of 0. It
		// only sets fields, so initplay must run afterwards for the board to change.
		SharedPreferences settings = this.getContext().getSharedPreferences(
				"drarovel_data", Context.MODE_PRIVATE);
		mystage = settings.getInt("stage", 1);
		mymovecnt_back = settings.getInt("count", 0);

	}

	// checks the block's new position and returns the animation to play next
	public int checkboard() {
		// Judges the block's cells after a move, using the state and position onTouch already set
		// and nSide for the direction. It returns 0 when the block has no support, a directional
		// ANI_BDROP_ id for a fall, a door, split or success id, or 1 when the block rests.
		// draw_ani turns 0 into ANI_BLOCK_DROP, and 1 falls to its default, ANI_NONE. Switches and
		// weak tiles also change myboard here.
		switch (myblock.state) {
		case BS_STAND:
			// Value 2 gives way only under a standing block. The cell is cleared to 0 at once, so
			// it stays gone for the rest of the attempt, and the weak-tile fall plays.
			if ((myblock.y > -1) && (myblock.x > -1)
					&& (myblock.y < mData.BOARDSIZE_Y)
					&& (myblock.x < mData.BOARDSIZE_X)
					&& (mData.myboard[myblock.y][myblock.x] == 2)) {
				mData.myboard[myblock.y][myblock.x] = 0;
				return ANI_BDROP_WEAK;
			}

			// Each direction case tests the cell the block just moved onto. The bound in the
			// direction of travel is checked before that cell is read.
			switch (nSide) {
			case 1:
				if (myblock.x > mData.BOARDSIZE_X - 1)
					return ANI_BDROP_R_RIGHT;
				if (mData.myboard[myblock.y][myblock.x] == 0)
					return ANI_BDROP_R_RIGHT_1;
				break;
			case 2:
				if (myblock.y > mData.BOARDSIZE_Y - 1)
					return ANI_BDROP_B_BOTTOM;
				if (mData.myboard[myblock.y][myblock.x] == 0)
					return ANI_BDROP_B_BOTTOM;
				break;
			case 3:
				if (myblock.x < 0)
					return ANI_BDROP_R_LEFT;
				if ((mData.myboard[myblock.y][myblock.x] == 0)
						|| (myblock.x < 0))
					return ANI_BDROP_R_LEFT;
				break;
			case 4:
				if (myblock.y < 0)
					return ANI_BDROP_B_TOP;
				if ((mData.myboard[myblock.y][myblock.x] == 0)
						|| (myblock.y < 0))
					return ANI_BDROP_B_TOP;
				break;
			}

			// Resting means landing inside the board on a cell that is neither 0 nor 2. Any other
			// landing returns 0 below.
			if ((myblock.x >= 0) && (myblock.y >= 0)
					&& (myblock.x <= mData.BOARDSIZE_X - 1)
					&& (myblock.y <= mData.BOARDSIZE_Y - 1)
					&& (mData.myboard[myblock.y][myblock.x] != 0)
					&& (mData.myboard[myblock.y][myblock.x] != 2)) {
				if (mData.myboard[myblock.y][myblock.x] == 99)
					return ANI_BLOCK_SUCCESS; // stage clear

				// Values 6 and 7 are switches. The stage's switchinfo rows are searched for one
				// whose columns 1 and 2 equal the block's cell, and column 3 picks the result.
				// Type 1 returns ANI_DOOR_OPEN if the first target is empty and ANI_DOOR_DIS
				// otherwise. Type 2 clears both targets if the first is filled. Type 3 opens an
				// empty target or clears a filled one. The targets are (col 4, col 5) and (col 6,
				// col 7).
				if ((mData.myboard[myblock.y][myblock.x] == 6)
						|| (mData.myboard[myblock.y][myblock.x] == 7)) {
					for (int i = 0; i < mData.switchMaxCnt; i++) {
						if ((mData.switchinfo[mystage - 1][i][1] == myblock.x)
								&& (mData.switchinfo[mystage - 1][i][2] == myblock.y)) {
							switchinfoindex = i;
							switch (mData.switchinfo[mystage - 1][i][3]) {
							case 1:
								return mData.myboard[mData.switchinfo[mystage - 1][i][5]][mData.switchinfo[mystage - 1][i][4]] == 0 ? ANI_DOOR_OPEN
										: ANI_DOOR_DIS;
							case 2:
								if (mData.myboard[mData.switchinfo[mystage - 1][i][5]][mData.switchinfo[mystage - 1][i][4]] != 0) {
									// The targets are cleared here, before ANI_DOOR_CLOSE starts,
									// so the board has already changed when that animation draws
									// its first frame.
									mData.myboard[mData.switchinfo[mystage - 1][switchinfoindex][5]][mData.switchinfo[mystage - 1][switchinfoindex][4]] = 0;
									mData.myboard[mData.switchinfo[mystage - 1][switchinfoindex][7]][mData.switchinfo[mystage - 1][switchinfoindex][6]] = 0;
									return ANI_DOOR_CLOSE;
								}
								return ANI_DOOR_DIS;
							case 3:
								if (mData.myboard[mData.switchinfo[mystage - 1][i][5]][mData.switchinfo[mystage - 1][i][4]] == 0)
									return ANI_DOOR_OPEN;
								mData.myboard[mData.switchinfo[mystage - 1][switchinfoindex][5]][mData.switchinfo[mystage - 1][switchinfoindex][4]] = 0;
								mData.myboard[mData.switchinfo[mystage - 1][switchinfoindex][7]][mData.switchinfo[mystage - 1][switchinfoindex][6]] = 0;
								return ANI_DOOR_CLOSE;
							}
						}
					}
					// If no row matches, or the matching rows have a column 3 outside 1 to 3, the
					// block simply rests.
					return 1;
				}

				if (mData.myboard[myblock.y][myblock.x] == 8) // split switch
				{
					// Only the row index is kept. Setting i to switchMaxCnt stops the search at
					// the first match, and ANI_BLOCK_SPLIT later reads that row's columns 4 to 7
					// as the cells of the two halves.
					for (int i = 0; i < mData.switchMaxCnt; i++) {
						if ((mData.switchinfo[mystage - 1][i][1] == myblock.x)
								&& (mData.switchinfo[mystage - 1][i][2] == myblock.y)) {
							switchinfoindex = i;
							i = mData.switchMaxCnt;
						}
					}
					return ANI_BLOCK_SPLIT;
				}
				// This break leaves the state switch, so a standing block on an ordinary tile
				// reaches the final return 1, not the return 0 just below.
				break;
			}
			return 0;

		// A block lying along x covers (x, y) and (x + 1, y). A fall id is returned when either
		// cell is off the board or empty, as each direction case tests it, and the id depends on
		// which cell is missing. For example, moving down with (x, y) filled and (x + 1, y) empty
		// returns ANI_BDROP_R_RIGHT.
		case BS_RIGHT:
			switch (nSide) {
			case 1:
				if (myblock.x > mData.BOARDSIZE_X - 1)
					return ANI_BDROP_S_RIGHT;
				if (myblock.x + 1 > mData.BOARDSIZE_X - 1)
					return ANI_BDROP_S_RIGHT_1;
				if ((mData.myboard[myblock.y][myblock.x] == 0)
						&& (mData.myboard[myblock.y][myblock.x + 1] == 0))
					return ANI_BDROP_S_RIGHT;
				if ((mData.myboard[myblock.y][myblock.x] != 0)
						&& (mData.myboard[myblock.y][myblock.x + 1] == 0))
					return ANI_BDROP_S_RIGHT_1;
				break;
			case 2:
				if (myblock.y > mData.BOARDSIZE_Y - 1)
					return ANI_BDROP_R_BOTTOM;
				if ((mData.myboard[myblock.y][myblock.x] == 0)
						&& (mData.myboard[myblock.y][myblock.x + 1] == 0))
					return ANI_BDROP_R_BOTTOM;
				if ((mData.myboard[myblock.y][myblock.x] == 0)
						&& (mData.myboard[myblock.y][myblock.x + 1] != 0))
					return ANI_BDROP_R_LEFT;
				if ((mData.myboard[myblock.y][myblock.x] != 0)
						&& (mData.myboard[myblock.y][myblock.x + 1] == 0))
					return ANI_BDROP_R_RIGHT;
				break;
			case 3:
				if (myblock.x < 0)
					return ANI_BDROP_S_LEFT;
				if (myblock.x + 1 < 0)
					return ANI_BDROP_S_LEFT_1;
				if ((mData.myboard[myblock.y][myblock.x] == 0)
						&& (mData.myboard[myblock.y][myblock.x + 1] == 0))
					return ANI_BDROP_S_LEFT;
				if ((mData.myboard[myblock.y][myblock.x] == 0)
						&& (mData.myboard[myblock.y][myblock.x + 1] != 0))
					return ANI_BDROP_S_LEFT_1;
				break;
			case 4:
				if (myblock.y < 0)
					return ANI_BDROP_R_TOP;
				if ((mData.myboard[myblock.y][myblock.x] == 0)
						&& (mData.myboard[myblock.y][myblock.x + 1] == 0))
					return ANI_BDROP_R_TOP;
				if ((mData.myboard[myblock.y][myblock.x] != 0)
						&& (mData.myboard[myblock.y][myblock.x + 1] == 0))
					return ANI_BDROP_R_RIGHT;
				if ((mData.myboard[myblock.y][myblock.x] == 0)
						&& (mData.myboard[myblock.y][myblock.x + 1] != 0))
					return ANI_BDROP_R_LEFT;
				break;
			}

			// To rest, both cells must be on the board and filled. Value 99 is not tested here, so
			// only a standing block can clear a stage, and a switch reacts only to value 6 under
			// either cell.
			if ((myblock.x >= 0) && (myblock.y >= 0)
					&& (myblock.x <= mData.BOARDSIZE_X - 1)
					&& (myblock.y <= mData.BOARDSIZE_Y - 1)
					&& (myblock.x + 1 <= mData.BOARDSIZE_X - 1)
					&& (mData.myboard[myblock.y][myblock.x] != 0)
					&& (mData.myboard[myblock.y][myblock.x + 1] != 0)) {
				// Neither cell is a switch, so break leads to the final return 1.
				if ((mData.myboard[myblock.y][myblock.x] != 6)
						&& (mData.myboard[myblock.y][myblock.x + 1] != 6))
					break;

				// A row matches when its switch cell is under either end of the block.
				for (int i = 0; i < mData.switchMaxCnt; i++) {
					if (((mData.switchinfo[mystage - 1][i][1] == myblock.x) && (mData.switchinfo[mystage - 1][i][2] == myblock.y))
							|| ((mData.switchinfo[mystage - 1][i][1] == myblock.x + 1) && (mData.switchinfo[mystage - 1][i][2] == myblock.y))) {
						switchinfoindex = i;
						switch (mData.switchinfo[mystage - 1][i][3]) {
						case 1:
							return mData.myboard[mData.switchinfo[mystage - 1][i][5]][mData.switchinfo[mystage - 1][i][4]] == 0 ? ANI_DOOR_OPEN
									: ANI_DOOR_DIS;
						case 2:
							if (mData.myboard[mData.switchinfo[mystage - 1][i][5]][mData.switchinfo[mystage - 1][i][4]] != 0) {
								mData.myboard[mData.switchinfo[mystage - 1][switchinfoindex][5]][mData.switchinfo[mystage - 1][switchinfoindex][4]] = 0;
								mData.myboard[mData.switchinfo[mystage - 1][switchinfoindex][7]][mData.switchinfo[mystage - 1][switchinfoindex][6]] = 0;
								return ANI_DOOR_CLOSE;
							}
							return ANI_DOOR_DIS;
						case 3:
							if (mData.myboard[mData.switchinfo[mystage - 1][i][5]][mData.switchinfo[mystage - 1][i][4]] == 0)
								return ANI_DOOR_OPEN;
							mData.myboard[mData.switchinfo[mystage - 1][switchinfoindex][5]][mData.switchinfo[mystage - 1][switchinfoindex][4]] = 0;
							mData.myboard[mData.switchinfo[mystage - 1][switchinfoindex][7]][mData.switchinfo[mystage - 1][switchinfoindex][6]] = 0;
							return ANI_DOOR_CLOSE;
						}
					}
				}
				return 1;
			}
			return 0;

		// A block lying along y covers (x, y) and (x, y + 1). The checks mirror the BS_RIGHT case,
		// with the second cell one row down instead of one column right.
		case BS_BOTTOM:
			switch (nSide) {
			case 1:
				if (myblock.x > mData.BOARDSIZE_X - 1)
					return ANI_BDROP_B_RIGHT;
				if ((mData.myboard[myblock.y][myblock.x] == 0)
						&& (mData.myboard[myblock.y + 1][myblock.x] == 0))
					return ANI_BDROP_B_RIGHT;
				if ((mData.myboard[myblock.y][myblock.x] == 0)
						&& (mData.myboard[myblock.y + 1][myblock.x] != 0))
					return ANI_BDROP_B_TOP;
				if ((mData.myboard[myblock.y][myblock.x] != 0)
						&& (mData.myboard[myblock.y + 1][myblock.x] == 0))
					return ANI_BDROP_B_BOTTOM;
				break;
			case 2:
				// Moving down, y above BOARDSIZE_Y - 2 means the lower cell y + 1 is already off
				// the board.
				if (myblock.y > mData.BOARDSIZE_Y - 2)
					return ANI_BDROP_S_BOTTOM;
				if ((mData.myboard[myblock.y][myblock.x] == 0)
						&& (mData.myboard[myblock.y + 1][myblock.x] == 0))
					return ANI_BDROP_S_BOTTOM;
				if ((mData.myboard[myblock.y][myblock.x] != 0)
						&& (mData.myboard[myblock.y + 1][myblock.x] == 0))
					return ANI_BDROP_S_BOTTOM_1;
				break;
			case 3:
				if (myblock.x < 0)
					return ANI_BDROP_B_LEFT;
				if (myblock.y > mData.BOARDSIZE_Y)
					return ANI_BDROP_B_BOTTOM;
				if ((mData.myboard[myblock.y][myblock.x] == 0)
						&& (mData.myboard[myblock.y + 1][myblock.x] == 0))
					return ANI_BDROP_B_LEFT;
				if ((mData.myboard[myblock.y][myblock.x] == 0)
						&& (mData.myboard[myblock.y + 1][myblock.x] != 0))
					return ANI_BDROP_B_TOP;
				if ((mData.myboard[myblock.y][myblock.x] != 0)
						&& (mData.myboard[myblock.y + 1][myblock.x] == 0))
					return ANI_BDROP_B_BOTTOM;
				break;
			case 4:
				if (myblock.y < 0)
					return ANI_BDROP_S_TOP;
				if ((mData.myboard[myblock.y][myblock.x] == 0)
						&& (mData.myboard[myblock.y + 1][myblock.x] == 0))
					return ANI_BDROP_S_TOP;
				if ((mData.myboard[myblock.y][myblock.x] == 0)
						&& (mData.myboard[myblock.y + 1][myblock.x] != 0))
					return ANI_BDROP_S_TOP_1;
				break;
			}

			if ((myblock.x >= 0) && (myblock.y >= 0)
					&& (myblock.x <= mData.BOARDSIZE_X - 1)
					&& (myblock.y <= mData.BOARDSIZE_Y - 1)
					&& (myblock.y + 1 <= mData.BOARDSIZE_Y - 1)
					&& (mData.myboard[myblock.y][myblock.x] != 0)
					&& (mData.myboard[myblock.y + 1][myblock.x] != 0)) {
				if ((mData.myboard[myblock.y][myblock.x] != 6)
						&& (mData.myboard[myblock.y + 1][myblock.x] != 6))
					break;

				for (int i = 0; i < mData.switchMaxCnt; i++) {
					if (((mData.switchinfo[mystage - 1][i][1] == myblock.x) && (mData.switchinfo[mystage - 1][i][2] == myblock.y))
							|| ((mData.switchinfo[mystage - 1][i][1] == myblock.x) && (mData.switchinfo[mystage - 1][i][2] == myblock.y + 1))) {
						switchinfoindex = i;
						switch (mData.switchinfo[mystage - 1][i][3]) {
						case 1:
							return mData.myboard[mData.switchinfo[mystage - 1][i][5]][mData.switchinfo[mystage - 1][i][4]] == 0 ? ANI_DOOR_OPEN
									: ANI_DOOR_DIS;
						case 2:
							if (mData.myboard[mData.switchinfo[mystage - 1][i][5]][mData.switchinfo[mystage - 1][i][4]] != 0) {
								mData.myboard[mData.switchinfo[mystage - 1][switchinfoindex][5]][mData.switchinfo[mystage - 1][switchinfoindex][4]] = 0;
								mData.myboard[mData.switchinfo[mystage - 1][switchinfoindex][7]][mData.switchinfo[mystage - 1][switchinfoindex][6]] = 0;
								return ANI_DOOR_CLOSE;
							}
							return ANI_DOOR_DIS;
						case 3:
							if (mData.myboard[mData.switchinfo[mystage - 1][i][5]][mData.switchinfo[mystage - 1][i][4]] == 0)
								return ANI_DOOR_OPEN;
							mData.myboard[mData.switchinfo[mystage - 1][switchinfoindex][5]][mData.switchinfo[mystage - 1][switchinfoindex][4]] = 0;
							mData.myboard[mData.switchinfo[mystage - 1][switchinfoindex][7]][mData.switchinfo[mystage - 1][switchinfoindex][6]] = 0;
							return ANI_DOOR_CLOSE;
						}
					}
				}
				return 1;
			}
			return 0;

		// Both halves are checked after any move, though only one moved. Either half off the board
		// or over an empty cell makes the block fall in the move's direction.
		case BS_CUT_FIRST:
		case BS_CUT_SECOND:
			switch (nSide) {
			case 1:
				if (myblock.x > mData.BOARDSIZE_X - 1)
					return ANI_BDROP_C_RIGHT;
				if (mData.myboard[myblock.y][myblock.x] == 0)
					return ANI_BDROP_C_RIGHT;
				if (myblock.x1 > mData.BOARDSIZE_X - 1)
					return ANI_BDROP_C_RIGHT;
				if (mData.myboard[myblock.y1][myblock.x1] == 0)
					return ANI_BDROP_C_RIGHT;
				break;
			case 2:
				if (myblock.y > mData.BOARDSIZE_Y - 1)
					return ANI_BDROP_C_BOTTOM;
				if (mData.myboard[myblock.y][myblock.x] == 0)
					return ANI_BDROP_C_BOTTOM;
				if (myblock.y1 > mData.BOARDSIZE_Y - 1)
					return ANI_BDROP_C_BOTTOM;
				if (mData.myboard[myblock.y1][myblock.x1] == 0)
					return ANI_BDROP_C_BOTTOM;
				break;
			case 3:
				if (myblock.x < 0)
					return ANI_BDROP_C_LEFT;
				if (mData.myboard[myblock.y][myblock.x] == 0)
					return ANI_BDROP_C_LEFT;
				if (myblock.x1 < 0)
					return ANI_BDROP_C_LEFT;
				if (mData.myboard[myblock.y1][myblock.x1] == 0)
					return ANI_BDROP_C_LEFT;
				break;
			case 4:
				if (myblock.y < 0)
					return ANI_BDROP_C_TOP;
				if (mData.myboard[myblock.y][myblock.x] == 0)
					return ANI_BDROP_C_TOP;
				if (myblock.y1 < 0)
					return ANI_BDROP_C_TOP;
				if (mData.myboard[myblock.y1][myblock.x1] == 0)
					return ANI_BDROP_C_TOP;
				break;
			}

			if ((myblock.x >= 0) && (myblock.y >= 0) && (myblock.x1 >= 0)
					&& (myblock.y1 >= 0)
					&& (myblock.x <= mData.BOARDSIZE_X - 1)
					&& (myblock.y <= mData.BOARDSIZE_Y - 1)
					&& (myblock.x1 <= mData.BOARDSIZE_X - 1)
					&& (myblock.y1 <= mData.BOARDSIZE_Y - 1)
					&& (mData.myboard[myblock.y][myblock.x] != 0)
					&& (mData.myboard[myblock.y1][myblock.x1] != 0)) {
				// Value 6 under either half is looked up the same way as for a whole block. Value
				// 7 is not tested for split halves.
				if ((mData.myboard[myblock.y][myblock.x] == 6)
						|| (mData.myboard[myblock.y1][myblock.x1] == 6)) {
					for (int i = 0; i < mData.switchMaxCnt; i++) {
						if (((mData.switchinfo[mystage - 1][i][1] == myblock.x) && (mData.switchinfo[mystage - 1][i][2] == myblock.y))
								|| ((mData.switchinfo[mystage - 1][i][1] == myblock.x1) && (mData.switchinfo[mystage - 1][i][2] == myblock.y1))) {
							switchinfoindex = i;
							switch (mData.switchinfo[mystage - 1][i][3]) {
							case 1:
								return mData.myboard[mData.switchinfo[mystage - 1][i][5]][mData.switchinfo[mystage - 1][i][4]] == 0 ? ANI_DOOR_OPEN
										: ANI_DOOR_DIS;
							case 2:
								if (mData.myboard[mData.switchinfo[mystage - 1][i][5]][mData.switchinfo[mystage - 1][i][4]] != 0) {
									mData.myboard[mData.switchinfo[mystage - 1][switchinfoindex][5]][mData.switchinfo[mystage - 1][switchinfoindex][4]] = 0;
									mData.myboard[mData.switchinfo[mystage - 1][switchinfoindex][7]][mData.switchinfo[mystage - 1][switchinfoindex][6]] = 0;
									return ANI_DOOR_CLOSE;
								}
								return ANI_DOOR_DIS;
							case 3:
								if (mData.myboard[mData.switchinfo[mystage - 1][i][5]][mData.switchinfo[mystage - 1][i][4]] == 0)
									return ANI_DOOR_OPEN;
								mData.myboard[mData.switchinfo[mystage - 1][switchinfoindex][5]][mData.switchinfo[mystage - 1][switchinfoindex][4]] = 0;
								mData.myboard[mData.switchinfo[mystage - 1][switchinfoindex][7]][mData.switchinfo[mystage - 1][switchinfoindex][6]] = 0;
								return ANI_DOOR_CLOSE;
							}
						}
					}
				}

				// halves next to each other join into one block again
				if ((myblock.x == myblock.x1)
						&& (myblock.y == myblock.y1 + 1)
						|| (myblock.x == myblock.x1)
						&& (myblock.y == myblock.y1 - 1)) {
					// Halves above each other join into one block lying along y, anchored on the
					// upper cell. Halves at (3, 5) and (3, 4) give BS_BOTTOM at (3, 4), covering
					// rows 4 and 5. x1 and y1 return to -1, as for any whole block.
					myblock.state = BS_BOTTOM;
					if (myblock.y > myblock.y1)
						myblock.y = myblock.y1;
					myblock.x1 = -1;
					myblock.y1 = -1;
					return 1;
				}
				if ((myblock.y == myblock.y1)
						&& (myblock.x == myblock.x1 + 1)
						|| (myblock.y == myblock.y1)
						&& (myblock.x == myblock.x1 - 1)) {
					// Halves side by side join into BS_RIGHT anchored on the left cell: (4, 2) and
					// (5, 2) give anchor (4, 2).
					myblock.state = BS_RIGHT;
					if (myblock.x > myblock.x1)
						myblock.x = myblock.x1;
					myblock.x1 = -1;
					myblock.y1 = -1;
					return 1;
				}
				// Halves that rest apart break out to the final return 1 and stay split.
				break;
			}
			return 0;

		}

		// Reached through the breaks above when the block rests on filled cells; draw_ani maps 1
		// to ANI_NONE.
		return 1;
	}

	/**
	 * Loads mystage into a fresh board and starts its rise animation. It puts a standing block on
	 * the stage's start cell and copies the stage grid cell by cell into myboard. Switches and
	 * weak tiles therefore change only the live board, and Data.stageboard stays as it was for the
	 * next attempt.
	 */
	public void initplay() {

		// Past the last stage the game wraps to stage 1, with both move counts cleared.
		if (mystage > mData.levelMaxCnt) {
			mystage = 1;
			mymovecnt = 0;
			mymovecnt_back = 0;
		}
		// PS_INIT with ANI_PLAY_START means no drags are read until the rise and the block drop
		// finish and ani returns to ANI_NONE.
		playstate = PS_INIT;
		set_ani(ANI_PLAY_START);
		bonusscore = 0;

		myblock.state = BS_STAND;
		// The start cell comes from blockstartpos, index 0 for the column and index 1 for the row.
		myblock.x = mData.blockstartpos[mystage - 1][0];
		myblock.y = mData.blockstartpos[mystage - 1][1];
		myblock.x1 = -1;
		myblock.y1 = -1;

		Random rand = new Random();

		for (int y = 0; y < mData.BOARDSIZE_Y; y++)
			for (int x = 0; x < mData.BOARDSIZE_X; x++) {
				// nextInt(3) gives 0, 1 or 2: the extra delay, in 30-pixel steps, for this tile in
				// the rise and fall animations.
				boardani[y][x] = rand.nextInt(3);
				mData.myboard[y][x] = mData.stageboard[mystage - 1][y][x];

				// Start positions for the clear animation, from the same projection used for
				// normal drawing. Alpha 100 marks a tile that has not moved yet.
				board_codi[y][x][0] = boardx + x * 24 + y * 8;
				board_codi[y][x][1] = boardy - x * 5 + y * 15;
				board_alpha[y][x] = 100;
			}
		handMoveStart_X = -1;
		handMoveStart_Y = -1;
		// Restoring the count from the stage's start makes a retry after a fall discard the moves
		// of the failed attempt.
		mymovecnt = mymovecnt_back;

		// Stages below 40 draw the board 40 pixels from the left edge instead of the initial 25.
		if (mystage < 40)
			boardx = 40;
		else if (mystage == 10)
			boardx = 40;

		// Saving here records each newly loaded stage with its starting move count.
		saveScore();

	}

	/**
	 * Switches the animation and restarts its frame counter. Every frame test in draw_ani assumes
	 * anicnt starts at 0.
	 */
	public void set_ani(int aniindex) {
		ani = aniindex;

		anicnt = 0;
	}

	/**
	 * Draws the current frame of the animation in ani and advances anicnt. When a sequence ends,
	 * it chooses what follows: another animation, a playstate change, or, after a move, the result
	 * of checkboard. Many fall branches also redraw the board tiles in front of the block, so it
	 * appears to drop behind the board's near edge.
	 */
	public void draw_ani(Canvas g, Paint mPaint) {
		float detha;
		float rxp, ryp, exp, eyp;

		if (ani != ANI_NONE) {
			// board tiles rise into place
			if (ani == ANI_PLAY_START) {
				for (int y = 0; y < mData.BOARDSIZE_Y; y++)
					for (int x = 0; x < mData.BOARDSIZE_X; x++) {
						// Each tile starts (4 + boardani) * 30 pixels below its place and rises 30
						// pixels a frame, clamped at its resting row. A tile with boardani 2
						// starts 180 pixels low at frame 0 and settles at frame 6.
						int ntemp_y = boardy - x * 5 + y * 15
								+ (4 - anicnt + boardani[y][x]) * 30;
						if (ntemp_y < boardy - x * 5 + y * 15)
							ntemp_y = boardy - x * 5 + y * 15;

						if (mData.myboard[y][x] != 0) {
							if (mData.myboard[y][x] == 99)
								myImage.drawImage(g, _textures[img_tile_99],
										boardx + x * 24 + y * 8, ntemp_y,
										mPaint);
							else
								myImage.drawImage(g,
										_textures[mData.myboard[y][x] + img_tile_0],
										boardx + x * 24 + y * 8, ntemp_y,
										mPaint);
						}
					}

				anicnt++;
				// After 21 frames the block drop starts. playstate is already PS_PLAY, but touches
				// stay ignored until ANI_BLOCK_START hands over to ANI_NONE.
				if (anicnt > 20) {
					playstate = PS_PLAY;
					set_ani(ANI_BLOCK_START);
					play_effect(kSound_StartDrop);
				}
			} else if (ani == ANI_BLOCK_START) {

				// Frames 0 and 1 show the first sprite falling from 80 to 40 pixels above the
				// cell. Frames 2 to 7 show img_bani_start_1 to img_bani_start_6 in place, because
				// the index is anicnt - 1 past img_bani_start_0.
				if (anicnt < 2) {
					myImage.drawImage(g, _textures[img_bani_start_0], boardx
							+ myblock.x * 24 + myblock.y * 8 + 19, boardy
							- myblock.x * 5 + myblock.y * 15 - 80 + anicnt
							* 40, mPaint);
				} else {
					myImage.drawImage(g, _textures[img_bani_start_0 + anicnt - 1], boardx
							+ myblock.x * 24 + myblock.y * 8 + 19, boardy
							- myblock.x * 5 + myblock.y * 15 - 23, mPaint);
				}

				anicnt++;
				if (anicnt > 7) {
					// Touch input resumes once ani is ANI_NONE.
					playstate = PS_PLAY;
					set_ani(ANI_NONE);
				}
			} else if (ani == ANI_BLOCK_DROP) {
				// Chosen when checkboard returns 0. It draws nothing itself and waits 11 frames
				// before the game-over fall.
				anicnt++;
				if (anicnt > 10) {
					playstate = PS_GAMEOVER;
					set_ani(ANI_GAMEOVER);
				}
			} else if (ani == ANI_BLOCK_SUCCESS) {
				// Only frames 0 and 1 draw the sinking block. Frames 2 to 10 are a pause before
				// ANI_CLEAR.
				if (anicnt < 2) {
					myImage.drawImage(g, _textures[img_bani_drop_0 + anicnt], boardx
							+ myblock.x * 24 + myblock.y * 8 + 20, boardy
							- myblock.x * 5 + myblock.y * 15 - 22, mPaint);
				}

				anicnt++;
				if (anicnt > 10) {
					playstate = PS_CLEAR;
					set_ani(ANI_CLEAR);
				}
			} else if (ani == ANI_CLEAR) {
				if (anicnt == 0) {
					play_effect(kSound_Effect_OK);
				}

				// tiles fly away from this point
				exp = 7.5f;
				eyp = 4.5f;

				// The tiles move away from the point (285, 164.5): 32 * 7.5 + 10 * 4.5 = 285, and
				// 130 - 5 * 7.5 + 16 * 4.5 = 164.5.
				rxp = 0.0f + 32.0f * exp + 10.0f * eyp;
				ryp = 130.0f - 5.0f * exp + 16.0f * eyp;

				// Tiles are drawn only in the first 20 frames; frames 20 to 25 show an empty board
				// before the next stage loads.
				if (anicnt < 20) {
					// Here the loop variable y runs over columns and x over rows, so myboard[x][y]
					// is still indexed row first, then column.
					for (int y = 0; y < mData.BOARDSIZE_X; y++)
						for (int x = 0; x < mData.BOARDSIZE_Y; x++) {
							if (mData.myboard[x][y] > 0) {
								// The direction is the angle from the focal point to the tile,
								// scaled by 1.4. Alpha falls by 5 each frame, so the step along
								// that direction is (100 - alpha) * 0.8: 4 pixels in frame 0, 8 in
								// frame 1 and 80 in frame 19, added to the position from earlier
								// frames.
								detha = (float) (Math.atan2(
										board_codi[x][y][1] - ryp, rxp
												- board_codi[x][y][0]) * 1.4);

								board_alpha[x][y] -= 5;

								board_codi[x][y][0] = (int) (board_codi[x][y][0] - (100 - board_alpha[x][y])
										* Math.sin(detha) * 0.8);
								board_codi[x][y][1] = (int) (board_codi[x][y][1] - (100 - board_alpha[x][y])
										* Math.cos(detha) * 0.8);

								if (mData.myboard[x][y] == 99)
									myImage.drawImage(g,
											_textures[img_tile_99], board_codi[x][y][0], board_codi[x][y][1],
											mPaint);
								else
									myImage.drawImage(g,
											_textures[mData.myboard[x][y] + img_tile_0],
											board_codi[x][y][0], board_codi[x][y][1], mPaint);
							}
						}
				}
				anicnt++;

				// After 26 frames a stage loads. Below stage 60, mystage goes up by one and the
				// current count becomes the new stage's starting count. Otherwise initplay reloads
				// the current stage.
				if (anicnt > 25) // next stage
				{
					if (mystage < 60) {
						if (mystage == 60) {

							mystage++;

							mymovecnt_tmp = mymovecnt_back;

							mymovecnt_back = mymovecnt;

							initplay();
							ani = ANI_BUYIN;
							playstate = PS_BUYIN;
							return;
						}
						mystage++;
						mymovecnt_back = mymovecnt;
					}
					initplay();
				}
			}
			// board tiles fall away
			else if (ani == ANI_GAMEOVER) {
				if (anicnt == 0) {
					play_effect(kSound_GameOver);
				}

				for (int y = 0; y < mData.BOARDSIZE_Y; y++)
					for (int x = 0; x < mData.BOARDSIZE_X; x++) {
						// Tiles sink by (anicnt - 2 + boardani) * 30 pixels and never rise above
						// their place. A tile with boardani 2 starts moving at frame 1, and one
						// with boardani 0 at frame 3.
						int ntemp_y = boardy - x * 5 + y * 15
								+ (anicnt - 2 + boardani[y][x]) * 30;
						if (ntemp_y < boardy - x * 5 + y * 15)
							ntemp_y = boardy - x * 5 + y * 15;

						if (mData.myboard[y][x] != 0) {
							if (mData.myboard[y][x] == 99)
								myImage.drawImage(g, _textures[img_tile_99],
										boardx + x * 24 + y * 8, ntemp_y,
										mPaint);
							else
								myImage.drawImage(g,
										_textures[mData.myboard[y][x] + img_tile_0],
										boardx + x * 24 + y * 8, ntemp_y,
										mPaint);
						}
					}

				anicnt++;
				// After 16 frames initplay reloads the same stage and restores mymovecnt from
				// mymovecnt_back.
				if (anicnt > 15) {
					initplay();
				}
			} else if (ani == ANI_DOOR_OPEN) {
				// Columns 4 and 5 give the first target cell and columns 6 and 7 the second. The
				// two may name the same cell; the (x != x1) || (y != y1) tests then skip the
				// second, so that cell is handled once.
				int x = mData.switchinfo[mystage - 1][switchinfoindex][4];
				int y = mData.switchinfo[mystage - 1][switchinfoindex][5];
				int x1 = mData.switchinfo[mystage - 1][switchinfoindex][6];
				int y1 = mData.switchinfo[mystage - 1][switchinfoindex][7];

				if (anicnt == 0) {
					play_effect(kSound_Bridge_on);

					// Frame 0 writes value 1 into the cell left of the first target and, when
					// there are two targets, into the cell right of the second. After frame 2 the
					// targets themselves become 3, for three frames in all.
					mData.myboard[y][x - 1] = 1;

					if ((x != x1) || (y != y1)) {
						mData.myboard[y1][x1 + 1] = 1;
					}
				} else if (anicnt == 1) {
					if ((x != x1) || (y != y1)) {
						myImage.drawImage(g, _textures[img_door_1], boardx
								+ x1 * 24 + y1 * 8 + 10, boardy - x1 * 5 + y1
								* 15 + 7, mPaint);
					}
				} else if (anicnt == 2) {
					myImage.drawImage(g, _textures[img_door_2], boardx + x
							* 24 + y * 8 - 3, boardy - x * 5 + y * 15 + 5,
							mPaint);

					if ((x != x1) || (y != y1)) {
						myImage.drawImage(g, _textures[img_door_0], boardx
								+ x1 * 24 + y1 * 8 + 2, boardy - x1 * 5 + y1
								* 15 + 4, mPaint);
					}
				}
				anicnt++;
				if (anicnt > 2) {
					mData.myboard[mData.switchinfo[mystage - 1][switchinfoindex][5]][mData.switchinfo[mystage - 1][switchinfoindex][4]] = 3;

					if ((x != x1) || (y != y1)) {
						mData.myboard[mData.switchinfo[mystage - 1][switchinfoindex][7]][mData.switchinfo[mystage - 1][switchinfoindex][6]] = 3;
					}

					set_ani(ANI_NONE);
				}
			} else if (ani == ANI_DOOR_CLOSE) {
				int x = mData.switchinfo[mystage - 1][switchinfoindex][4];
				int y = mData.switchinfo[mystage - 1][switchinfoindex][5];
				int x1 = mData.switchinfo[mystage - 1][switchinfoindex][6];
				int y1 = mData.switchinfo[mystage - 1][switchinfoindex][7];

				if (anicnt == 0) {
					play_effect(kSound_Bridge_off);

					// Frame 0 sets both targets to 0, as checkboard already did, and draws the
					// door sprites over them. After two frames, the neighbour cells that
					// ANI_DOOR_OPEN set to 1 get 4 (left of the first target) and 5 (right of the
					// second).
					mData.myboard[y][x] = 0;
					mData.myboard[y1][x1] = 0;

					myImage.drawImage(g, _textures[img_door_2], boardx + x
							* 24 + y * 8 - 3, boardy - x * 5 + y * 15 + 5,
							mPaint);

					if ((x != x1) || (y != y1)) {
						myImage.drawImage(g, _textures[img_door_0], boardx
								+ x1 * 24 + y1 * 8 + 2, boardy - x1 * 5 + y1
								* 15 + 4, mPaint);
					}
				} else if (anicnt == 1 && ((x != x1) || (y != y1))) {
					myImage.drawImage(g, _textures[img_door_1], boardx + x1
							* 24 + y1 * 8 + 10, boardy - x1 * 5 + y1 * 15 + 7,
							mPaint);
				}

				anicnt++;
				if (anicnt > 1) {
					mData.myboard[y][x - 1] = 4;
					if ((x != x1) || (y != y1))
						mData.myboard[y1][x1 + 1] = 5;

					set_ani(ANI_NONE);
				}
			} else if (ani == ANI_DOOR_DIS) {
				int x = mData.switchinfo[mystage - 1][switchinfoindex][4];
				int y = mData.switchinfo[mystage - 1][switchinfoindex][5];
				int x1 = mData.switchinfo[mystage - 1][switchinfoindex][6];
				int y1 = mData.switchinfo[mystage - 1][switchinfoindex][7];

				if (anicnt == 0) {
					play_effect(kSound_Bridge_dis);
				}
				// Draws the refusal sprite at each target for two frames; the board does not
				// change.
				myImage.drawImage(g, _textures[img_door_dis], boardx + x * 24
						+ y * 8, boardy - x * 5 + y * 15, mPaint);

				if ((x != x1) || (y != y1)) {
					myImage.drawImage(g, _textures[img_door_dis], boardx + x1
							* 24 + y1 * 8, boardy - x1 * 5 + y1 * 15 - 1,
							mPaint);
				}
				anicnt++;
				if (anicnt > 1) {
					set_ani(ANI_NONE);
				}
			} else if (ani == ANI_BLOCK_SPLIT) {
				// After a five-frame pause the block becomes two halves, at the cells in the split
				// switch's columns 4 to 7. The state is set to BS_CUT_SECOND so that
				// ANI_SBLOCK_SEL flips it to BS_CUT_FIRST, which makes the half at (x, y) active
				// first.
				anicnt++;
				if (anicnt > 4) {

					myblock.x = mData.switchinfo[mystage - 1][switchinfoindex][4];
					myblock.y = mData.switchinfo[mystage - 1][switchinfoindex][5];
					myblock.x1 = mData.switchinfo[mystage - 1][switchinfoindex][6];
					myblock.y1 = mData.switchinfo[mystage - 1][switchinfoindex][7];
					myblock.state = BS_CUT_SECOND;

					set_ani(ANI_SBLOCK_SEL);
				}
			} else if (ani == ANI_SBLOCK_SEL) {
				// The marker goes on the half that is not moving now, because the state flips at
				// the end and that half then becomes the active one. It shows for 16 frames.
				if (myblock.state == BS_CUT_FIRST)
					myImage.drawImage(g, _textures[img_sb_select], boardx
							+ myblock.x1 * 24 + myblock.y1 * 8, boardy
							- myblock.x1 * 5 + myblock.y1 * 15 - 10, mPaint);
				if (myblock.state == BS_CUT_SECOND)
					myImage.drawImage(g, _textures[img_sb_select], boardx
							+ myblock.x * 24 + myblock.y * 8, boardy
							- myblock.x * 5 + myblock.y * 15 - 10, mPaint);

				anicnt++;

				// After 16 frames control passes to the other half, and ANI_NONE lets drags
				// through again.
				if (anicnt > 15) {
					if (myblock.state == BS_CUT_FIRST)
						myblock.state = BS_CUT_SECOND;
					else if (myblock.state == BS_CUT_SECOND)
						myblock.state = BS_CUT_FIRST;

					set_ani(ANI_NONE);
				}
			} else if ((ani == ANI_BDROP_S_BOTTOM)
					|| (ani == ANI_BDROP_S_BOTTOM_1)) {

				// Each case sets the sprite offset for its frame, and some also shift myblock.x or
				// myblock.y so later frames are drawn from a new anchor. stepx and stepy are
				// subtracted from the cell position, and anicnt * 12 adds a steady drop. Frame 0
				// here moves the anchor one row down.
				switch (anicnt) {
				case 0:
					stepx = 4;
					stepy = 14;
					myblock.y++;
					break;
				case 1:
					stepx = 2;
					stepy = 16;
					break;
				case 2:
					stepx = 2;
					stepy = 21;
					break;
				case 3:
					stepx = 2;
					stepy = 15;
					break;
				case 4:
					stepy = -5;
					break;
				case 5:
					stepx = 2;
					stepy = -45;
					break;
				case 6:
					stepx = 2;
					stepy = -65;
					break;
				case 7:
					stepx = 18;
					stepy = -80;
					break;
				case 8:
					stepx = 18;
					stepy = -100;
					break;
				}
				myImage.drawImage(g, _textures[dropAni_S_Bottom[anicnt]],
						boardx + myblock.x * 24 + myblock.y * 8 - stepx,
						boardy - myblock.x * 5 + myblock.y * 15 - stepy
								+ anicnt * 12, mPaint);
				// Tiles from the row below the block onward are redrawn over the sprite, so the
				// board's near edge hides the falling block. On the first redrawn row, only cells
				// left of column x - 1 are redrawn.
				for (int y = myblock.y + 1; y < mData.BOARDSIZE_Y; y++)
					for (int x = 0; x < mData.BOARDSIZE_X; x++) {
						if ((y != myblock.y + 1 || x < myblock.x - 1)
								&& mData.myboard[y][x] != 0) {
							if (mData.myboard[y][x] == 99)
								myImage.drawImage(g, _textures[img_tile_99],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
							else
								myImage.drawImage(g,
										_textures[mData.myboard[y][x] + img_tile_0],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
						}
					}

				anicnt++;
				// Ten frames, then the board falls away through ANI_GAMEOVER.
				if (anicnt > 9) {
					playstate = PS_GAMEOVER;
					set_ani(ANI_GAMEOVER);
				}
			} else if ((ani == ANI_BDROP_S_LEFT) || (ani == ANI_BDROP_S_LEFT_1)) {

				// Same scheme with its own offsets. The anchor stays fixed, and the redraw covers
				// the block's own row up to and including its column.
				switch (anicnt) {
				case 0:
					stepx = -12;
					stepy = 12;
					break;
				case 1:
					stepx = 5;
					stepy = 24;
					break;
				case 2:
					stepx = 5;
					stepy = 24;
					break;
				case 3:
					stepx = 7;
					stepy = 18;
					break;
				case 4:
					stepx = 6;
					stepy = 6;
					break;
				case 5:
					stepx = 32;
					stepy = -10;
					break;
				case 6:
					stepx = 32;
					stepy = -26;
					break;
				case 7:
					stepx = 32;
					stepy = -50;
					break;
				case 8:
					stepx = 32;
					stepy = -70;
					break;
				}
				myImage.drawImage(g, _textures[dropAni_S_Left[anicnt]], boardx
						+ myblock.x * 24 + myblock.y * 8 - stepx, boardy
						- myblock.x * 5 + myblock.y * 15 - stepy + anicnt * 12,
						mPaint);

				for (int y = myblock.y; y < mData.BOARDSIZE_Y; y++)
					for (int x = 0; x < mData.BOARDSIZE_X; x++) {
						if ((y != myblock.y || x <= myblock.x)
								&& mData.myboard[y][x] != 0) {
							if (mData.myboard[y][x] == 99)
								myImage.drawImage(g, _textures[img_tile_99],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
							else
								myImage.drawImage(g,
										_textures[mData.myboard[y][x] + img_tile_0],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
						}
					}

				anicnt++;
				if (anicnt > 9) {
					playstate = PS_GAMEOVER;
					set_ani(ANI_GAMEOVER);
				}
			} else if (ani == ANI_BDROP_S_RIGHT) {

				// Frame 0 moves the anchor two columns right and one row up, and frames 5 and 6
				// move it one more column each. Rows from y + 2 down are then redrawn in full.
				switch (anicnt) {
				case 0:
					stepx = -2;
					stepy = -1;
					myblock.x += 2;
					myblock.y--;
					break;
				case 1:
					stepx = 2;
					stepy = 0;
					break;
				case 2:
					stepx = 10;
					stepy = -2;
					break;
				case 3:
					stepx = 10;
					stepy = -2;
					break;
				case 4:
					stepx = 10;
					stepy = -2;
					break;
				case 5:
					stepx = -14;
					stepy = -12;
					myblock.x++;
					break;
				case 6:
					stepx = 5;
					stepy = -52;
					myblock.x++;
					break;
				case 7:
					stepx = 10;
					stepy = -72;
					break;
				case 8:
					stepx = 10;
					stepy = -92;
					break;
				case 9:
					stepx = 10;
					stepy = -122;
					break;
				case 10:
					myblock.y += 2;
					myblock.x += 2;
					stepx = 10;
					stepy = 6;
					break;
				}
				myImage.drawImage(g, _textures[dropAni_S_Right[anicnt]], boardx
						+ myblock.x * 24 + myblock.y * 8 - stepx, boardy
						- myblock.x * 5 + myblock.y * 15 - stepy + anicnt * 12,
						mPaint);

				for (int y = myblock.y + 2; y < mData.BOARDSIZE_Y; y++)
					for (int x = 0; x < mData.BOARDSIZE_X; x++) {
						if (mData.myboard[y][x] != 0) {
							if (mData.myboard[y][x] == 99)
								myImage.drawImage(g, _textures[img_tile_99],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
							else
								myImage.drawImage(g,
										_textures[mData.myboard[y][x] + img_tile_0],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
						}
					}
				anicnt++;
				if (anicnt > 9) {
					playstate = PS_GAMEOVER;
					set_ani(ANI_GAMEOVER);
				}
			} else if (ani == ANI_BDROP_S_RIGHT_1) {

				// Same anchor shifts as ANI_BDROP_S_RIGHT with different offsets; the two share
				// the dropAni_S_Right frames.
				switch (anicnt) {
				case 0:
					stepx = -6;
					stepy = 2;
					myblock.x += 2;
					myblock.y--;
					break;
				case 1:
					stepx = -4;
					stepy = 8;
					break;
				case 2:
					stepx = -8;
					stepy = 8;
					break;
				case 3:
					stepx = -4;
					stepy = 2;
					break;
				case 4:
					stepx = 0;
					stepy = -2;
					break;
				case 5:
					stepx = 0;
					stepy = -12;
					myblock.x++;
					break;
				case 6:
					stepx = 20;
					stepy = -52;
					myblock.x++;
					break;
				case 7:
					stepx = 20;
					stepy = -72;
					break;
				case 8:
					stepx = 20;
					stepy = -92;
					break;
				case 9:
					stepx = 20;
					stepy = -122;
					break;
				case 10:
					myblock.y += 2;
					myblock.x += 2;
					stepx = 10;
					stepy = 6;
					break;
				}
				myImage.drawImage(g, _textures[dropAni_S_Right[anicnt]], boardx
						+ myblock.x * 24 + myblock.y * 8 - stepx, boardy
						- myblock.x * 5 + myblock.y * 15 - stepy + anicnt * 12,
						mPaint);

				for (int y = myblock.y + 2; y < mData.BOARDSIZE_Y; y++)
					for (int x = 0; x < mData.BOARDSIZE_X; x++) {
						if (mData.myboard[y][x] != 0) {
							if (mData.myboard[y][x] == 99)
								myImage.drawImage(g, _textures[img_tile_99],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
							else
								myImage.drawImage(g,
										_textures[mData.myboard[y][x] + img_tile_0],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
						}
					}
				anicnt++;
				if (anicnt > 9) {
					playstate = PS_GAMEOVER;
					set_ani(ANI_GAMEOVER);
				}
			} else if (ani == ANI_BDROP_B_RIGHT) {
				// This fall is drawn beneath the board (see renderScene), so it redraws no tiles.
				// Frame 0 moves the anchor one column right.
				switch (anicnt) {
				case 0:
					myblock.x++;
					stepx = -2;
					stepy = -14;
					break;
				case 1:
					stepy = -14;
					break;
				case 2:
					stepy = -20;
					break;
				case 3:
					stepy = -32;
					break;
				case 4:
					stepy = -50;
					break;
				case 5:
					stepx = -25;
					stepy = -70;
					break;
				case 6:
					stepy = -85;
					break;
				case 7:
					stepy = -100;
					break;
				case 8:
					stepy = -120;
					break;
				}
				myImage.drawImage(g, _textures[dropAni_B_Right[anicnt]], boardx
						+ myblock.x * 24 + myblock.y * 8 - stepx, boardy
						- myblock.x * 5 + myblock.y * 15 - stepy + anicnt * 12,
						mPaint);
				anicnt++;
				if (anicnt > 9) {
					playstate = PS_GAMEOVER;
					set_ani(ANI_GAMEOVER);
				}
			} else if (ani == ANI_BDROP_B_LEFT) {
				// Only frames 0, 5 and 10 set offsets. stepy stays at -14 from frame 0 on, and the
				// anchor steps one column left at frames 5 and 10, over fifteen frames.
				switch (anicnt) {
				case 0:
					stepx = -2;
					stepy = -14;
					break;
				case 5:
					myblock.x--;
					stepx = -6;
					break;
				case 10:
					myblock.x--;
					stepx = -10;
					break;
				}
				myImage.drawImage(g, _textures[dropAni_B_Left[anicnt]], boardx
						+ myblock.x * 24 + myblock.y * 8 - stepx, boardy
						- myblock.x * 5 + myblock.y * 15 - stepy + anicnt * 12,
						mPaint);

				for (int y = myblock.y + 1; y < mData.BOARDSIZE_Y; y++)
					for (int x = 0; x < mData.BOARDSIZE_X; x++) {
						if ((y != myblock.y + 1 || x < myblock.x - 1)
								&& mData.myboard[y][x] != 0) {
							if (mData.myboard[y][x] == 99)
								myImage.drawImage(g, _textures[img_tile_99],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
							else
								myImage.drawImage(g,
										_textures[mData.myboard[y][x] + img_tile_0],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
						}
					}

				anicnt++;
				if (anicnt > 14) {
					playstate = PS_GAMEOVER;
					set_ani(ANI_GAMEOVER);
				}
			} else if (ani == ANI_BDROP_B_TOP) {
				// Drawn beneath the board. Frame 0 moves the anchor up two rows and frame 10 one
				// more. The drop here is 15 pixels a frame instead of 12, over fifteen frames.
				switch (anicnt) {
				case 0:
					stepx = 0;
					stepy = 0;
					myblock.y -= 2;
					break;
				case 3:
					stepy = -4;
					break;
				case 5:
					stepx = 14;
					stepy = 20;
					break;
				case 6:
					stepy = 16;
					break;
				case 10:
					myblock.y--;
					break;
				}
				myImage.drawImage(g, _textures[dropAni_B_Top[anicnt]], boardx
						+ myblock.x * 24 + myblock.y * 8 - stepx, boardy
						- myblock.x * 5 + myblock.y * 15 - stepy + anicnt * 15,
						mPaint);
				anicnt++;
				if (anicnt > 14) {
					playstate = PS_GAMEOVER;
					set_ani(ANI_GAMEOVER);
				}
			} else if (ani == ANI_BDROP_B_BOTTOM) {
				// Frame 5 moves the anchor one row down and one column right, and frame 10 one
				// more row down. The redraw skips cells at or right of the anchor column on the
				// block's row and on the next row.
				switch (anicnt) {
				case 0:
					stepx = -4;
					stepy = 0;
					break;
				case 1:
					stepx = -4;
					break;
				case 3:
					stepy = -4;
					break;
				case 5:
					myblock.y++;
					myblock.x++;
					stepx = 20;
					stepy = -30;
					break;
				case 10:
					myblock.y++;
					break;
				}
				myImage.drawImage(g, _textures[dropAni_B_Bottom[anicnt]],
						boardx + myblock.x * 24 + myblock.y * 8 - stepx,
						boardy - myblock.x * 5 + myblock.y * 15 - stepy
								+ anicnt * 15, mPaint);

				for (int y = myblock.y; y < mData.BOARDSIZE_Y; y++)
					for (int x = 0; x < mData.BOARDSIZE_X; x++) {
						if ((y != myblock.y + 1 || x < myblock.x)
								&& (y != myblock.y || x < myblock.x)
								&& mData.myboard[y][x] != 0) {
							if (mData.myboard[y][x] == 99)
								myImage.drawImage(g, _textures[img_tile_99],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
							else
								myImage.drawImage(g,
										_textures[mData.myboard[y][x] + img_tile_0],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
						}
					}

				anicnt++;
				if (anicnt > 14) {
					playstate = PS_GAMEOVER;
					set_ani(ANI_GAMEOVER);
				}
			} else if (ani == ANI_BDROP_R_RIGHT) {
				// Frame 0 moves the anchor one column right and one row up. Frame 4 has no case,
				// so it keeps frame 3's offsets.
				switch (anicnt) {
				case 0:
					stepx = -27;
					stepy = 6;
					myblock.x++;
					myblock.y--;
					break;
				case 1:
					stepy = 12;
					break;
				case 2:
					stepx = -28;
					break;
				case 3:
					stepx = -24;
					stepy = 0;
					break;
				case 5:
					stepx = -36;
					stepy = -40;
					break;
				case 6:
					stepx = -42;
					stepy = -60;
					break;
				case 7:
					stepx = -45;
					stepy = -80;
					break;
				case 8:
					stepx = -48;
					stepy = -105;
					break;
				case 10:
					myblock.y++;
					myblock.x++;
					break;
				}
				myImage.drawImage(g, _textures[dropAni_R_Right[anicnt]], boardx
						+ myblock.x * 24 + myblock.y * 8 - stepx, boardy
						- myblock.x * 5 + myblock.y * 15 - stepy + anicnt * 12,
						mPaint);

				for (int y = myblock.y + 1; y < mData.BOARDSIZE_Y; y++)
					for (int x = 0; x < mData.BOARDSIZE_X; x++) {
						if ((y != myblock.y + 1 || x < myblock.x - 1)
								&& mData.myboard[y][x] != 0) {
							if (mData.myboard[y][x] == 99)
								myImage.drawImage(g, _textures[img_tile_99],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
							else
								myImage.drawImage(g,
										_textures[mData.myboard[y][x] + img_tile_0],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
						}
					}

				anicnt++;
				if (anicnt > 9) {
					playstate = PS_GAMEOVER;
					set_ani(ANI_GAMEOVER);
				}
			} else if (ani == ANI_BDROP_R_RIGHT_1) {
				// Shares the dropAni_R_Right frames and anchor shifts with ANI_BDROP_R_RIGHT; only
				// the offsets of frames 1 to 3 differ.
				switch (anicnt) {
				case 0:
					stepx = -27;
					stepy = 6;
					myblock.x++;
					myblock.y--;
					break;
				case 1:
					stepx = -24;
					stepy = 6;
					break;
				case 2:
					stepx = -18;
					stepy = 2;
					break;
				case 3:
					stepx = -12;
					stepy = -10;
					break;
				case 5:
					stepx = -36;
					stepy = -40;
					break;
				case 6:
					stepx = -42;
					stepy = -60;
					break;
				case 7:
					stepx = -45;
					stepy = -80;
					break;
				case 8:
					stepx = -48;
					stepy = -105;
					break;
				case 10:
					myblock.y++;
					myblock.x++;
					break;
				}
				myImage.drawImage(g, _textures[dropAni_R_Right[anicnt]], boardx
						+ myblock.x * 24 + myblock.y * 8 - stepx, boardy
						- myblock.x * 5 + myblock.y * 15 - stepy + anicnt * 12,
						mPaint);

				for (int y = myblock.y + 1; y < mData.BOARDSIZE_Y; y++)
					for (int x = 0; x < mData.BOARDSIZE_X; x++) {
						if ((y != myblock.y + 1 || x < myblock.x - 1)
								&& mData.myboard[y][x] != 0) {
							if (mData.myboard[y][x] == 99)
								myImage.drawImage(g, _textures[img_tile_99],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
							else
								myImage.drawImage(g,
										_textures[mData.myboard[y][x] + img_tile_0],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
						}
					}

				anicnt++;
				if (anicnt > 9) {
					playstate = PS_GAMEOVER;
					set_ani(ANI_GAMEOVER);
				}
			} else if (ani == ANI_BDROP_R_LEFT) {
				// The anchor stays put through the drawn frames. Frame 2 has no case and keeps
				// frame 1's offsets.
				switch (anicnt) {
				case 0:
					stepx = 4;
					stepy = 16;
					break;
				case 1:
					stepx = 3;
					stepy = 23;
					break;
				case 3:
					stepy = 13;
					break;
				case 4:
					stepy = 3;
					break;
				case 5:
					stepx = 55;
					stepy = -30;
					break;
				case 6:
					stepx = 55;
					stepy = -55;
					break;
				case 7:
					stepx = 55;
					stepy = -85;
					break;
				case 10:
					myblock.y++;
					myblock.x++;
					break;
				}
				myImage.drawImage(g, _textures[dropAni_R_Left[anicnt]], boardx
						+ myblock.x * 24 + myblock.y * 8 - stepx, boardy
						- myblock.x * 5 + myblock.y * 15 - stepy + anicnt * 12,
						mPaint);

				for (int y = myblock.y; y < mData.BOARDSIZE_Y; y++)
					for (int x = 0; x < mData.BOARDSIZE_X; x++) {
						if ((y != myblock.y || x < myblock.x - 1)
								&& mData.myboard[y][x] != 0) {
							if (mData.myboard[y][x] == 99)
								myImage.drawImage(g, _textures[img_tile_99],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
							else
								myImage.drawImage(g,
										_textures[mData.myboard[y][x] + img_tile_0],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
						}
					}

				anicnt++;
				if (anicnt > 9) {
					playstate = PS_GAMEOVER;
					set_ani(ANI_GAMEOVER);
				}
			} else if (ani == ANI_BDROP_R_TOP) {
				// Drawn beneath the board. It runs eleven frames, and frames 2 to 5 keep frame 1's
				// offsets.
				switch (anicnt) {
				case 0:
					stepx = 13;
					stepy = 12;
					break;
				case 1:
					stepx = 12;
					break;
				case 6:
					stepx = 8;
					stepy = -10;
					break;
				case 7:
					stepx = 8;
					stepy = -30;
					break;
				case 8:
					stepx = 8;
					stepy = -60;
					break;
				case 9:
					stepx = 8;
					stepy = -90;
					break;
				case 10:
					stepy = -120;
					break;
				}
				myImage.drawImage(g, _textures[dropAni_R_Top[anicnt]], boardx
						+ myblock.x * 24 + myblock.y * 8 - stepx, boardy
						- myblock.x * 5 + myblock.y * 15 - stepy + anicnt * 12,
						mPaint);
				anicnt++;
				if (anicnt > 10) {
					playstate = PS_GAMEOVER;
					set_ani(ANI_GAMEOVER);
				}
			} else if (ani == ANI_BDROP_R_BOTTOM) {
				// Frame 0 moves the anchor one row down, and the redraw then includes the block's
				// own row up to its column.
				switch (anicnt) {
				case 0:
					stepx = 14;
					stepy = 16;
					myblock.y++;
					break;
				case 1:
					stepx = 10;
					stepy = 8;
					break;
				case 2:
					stepy = -8;
					break;
				case 3:
					stepy = -26;
					break;
				case 4:
					stepy = -42;
					break;
				case 5:
					stepx = 0;
					stepy = -60;
					break;
				case 6:
					stepy = -90;
					break;
				case 7:
					stepy = -120;
					break;
				case 10:
					stepx = -12;
					stepy = -12;
					break;
				}
				myImage.drawImage(g, _textures[dropAni_R_Bottom[anicnt]], boardx
						+ myblock.x * 24 + myblock.y * 8 - stepx, boardy
						- myblock.x * 5 + myblock.y * 15 - stepy + anicnt * 12,
						mPaint);

				for (int y = myblock.y; y < mData.BOARDSIZE_Y; y++)
					for (int x = 0; x < mData.BOARDSIZE_X; x++) {
						if ((y != myblock.y || x <= myblock.x)
								&& mData.myboard[y][x] != 0) {
							if (mData.myboard[y][x] == 99)
								myImage.drawImage(g, _textures[img_tile_99],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
							else
								myImage.drawImage(g,
										_textures[mData.myboard[y][x] + img_tile_0],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
						}
					}

				anicnt++;
				if (anicnt > 9) {
					playstate = PS_GAMEOVER;
					set_ani(ANI_GAMEOVER);
				}
			} else if (ani == ANI_BDROP_WEAK) {
				// checkboard has already removed the weak tile from myboard, so it is drawn here
				// as img_tile_2, sinking with the standing block 20 pixels above it. Both move 12
				// pixels further each frame, for 15 frames.
				stepx = 0;
				stepy = 0;
				myImage.drawImage(g, _textures[img_tile_2], boardx + myblock.x
						* 24 + myblock.y * 8 - stepx, boardy - myblock.x * 5
						+ myblock.y * 15 - stepy + 4 + anicnt * 12, mPaint);
				myImage.drawImage(g, _textures[img_block_stand], boardx
						+ myblock.x * 24 + myblock.y * 8 - stepx, boardy
						- myblock.x * 5 + myblock.y * 15 - stepy + anicnt * 12
						- 20, mPaint);

				for (int y = myblock.y; y < mData.BOARDSIZE_Y; y++)
					for (int x = 0; x < mData.BOARDSIZE_X; x++) {
						if ((y != myblock.y || x <= myblock.x)
								&& mData.myboard[y][x] != 0) {
							if (mData.myboard[y][x] == 99)
								myImage.drawImage(g, _textures[img_tile_99],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
							else
								myImage.drawImage(g,
										_textures[mData.myboard[y][x] + img_tile_0],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
						}
					}

				anicnt++;
				if (anicnt > 14) {
					playstate = PS_GAMEOVER;
					set_ani(ANI_GAMEOVER);
				}
			} else if (ani == ANI_BDROP_C_TOP) {
				// Split-block falls draw the active half from their dropAni_C_ table: (x, y) in
				// BS_CUT_FIRST and (x1, y1) in BS_CUT_SECOND. The tile redraw starts at row y,
				// clamped to 0, and the inactive half is drawn last so it stays on top of the
				// redrawn tiles.
				switch (anicnt) {
				case 0:
					stepx = 13;
					stepy = 28;
					break;
				case 1:
					stepx = 12;
					stepy = 24;
					break;
				case 2:
					stepy = 12;
					break;
				case 3:
					stepy = -8;
					break;
				case 4:
					stepy = -24;
					break;
				case 5:
					stepx = 18;
					stepy = -38;
					break;
				case 6:
					stepy = -60;
					break;
				case 7:
					stepy = -86;
					break;
				case 8:
					stepy = -100;
					break;
				case 9:
					stepy = -122;
					break;
				case 10:
					stepy = -142;
					break;
				}
				if (myblock.state == BS_CUT_FIRST)
					myImage.drawImage(g, _textures[dropAni_C_Top[anicnt]],
							boardx + myblock.x * 24 + myblock.y * 8 - stepx,
							boardy - myblock.x * 5 + myblock.y * 15 - stepy
									+ anicnt * 12, mPaint);
				else if (myblock.state == BS_CUT_SECOND)
					myImage.drawImage(g, _textures[dropAni_C_Top[anicnt]],
							boardx + myblock.x1 * 24 + myblock.y1 * 8 - stepx,
							boardy - myblock.x1 * 5 + myblock.y1 * 15 - stepy
									+ anicnt * 12, mPaint);

				int ss;
				if (myblock.y < 0)
					ss = 0;
				else
					ss = myblock.y;

				for (int y = ss; y < mData.BOARDSIZE_Y; y++)
					for (int x = 0; x < mData.BOARDSIZE_X; x++) {
						if ((y != myblock.y || x <= myblock.x)
								&& mData.myboard[y][x] != 0) {
							if (mData.myboard[y][x] == 99)
								myImage.drawImage(g, _textures[img_tile_99],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
							else
								myImage.drawImage(g,
										_textures[mData.myboard[y][x] + img_tile_0],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
						}
					}

				if (myblock.state == BS_CUT_FIRST)
					myImage.drawImage(g, _textures[img_sblock], boardx
							+ myblock.x1 * 24 + (myblock.y1 + 1) * 8 - 12,
							boardy - myblock.x1 * 5 + (myblock.y1 + 1) * 15
									- 29, mPaint);
				else if (myblock.state == BS_CUT_SECOND)
					myImage.drawImage(g, _textures[img_sblock], boardx
							+ myblock.x * 24 + (myblock.y + 1) * 8 - 12,
							boardy - myblock.x * 5 + (myblock.y + 1) * 15 - 29,
							mPaint);

				anicnt++;
				if (anicnt > 10) {
					playstate = PS_GAMEOVER;
					set_ani(ANI_GAMEOVER);
				}
			} else if (ani == ANI_BDROP_C_BOTTOM) {
				// Same structure and offsets as ANI_BDROP_C_TOP, using the dropAni_C_Bottom
				// frames.
				switch (anicnt) {
				case 0:
					stepx = 13;
					stepy = 28;
					break;
				case 1:
					stepx = 12;
					stepy = 24;
					break;
				case 2:
					stepy = 12;
					break;
				case 3:
					stepy = -8;
					break;
				case 4:
					stepy = -24;
					break;
				case 5:
					stepx = 18;
					stepy = -38;
					break;
				case 6:
					stepy = -60;
					break;
				case 7:
					stepy = -86;
					break;
				case 8:
					stepy = -100;
					break;
				case 9:
					stepy = -122;
					break;
				case 10:
					stepy = -142;
					break;
				}
				if (myblock.state == BS_CUT_FIRST)
					myImage.drawImage(g, _textures[dropAni_C_Bottom[anicnt]],
							boardx + myblock.x * 24 + myblock.y * 8 - stepx,
							boardy - myblock.x * 5 + myblock.y * 15 - stepy
									+ anicnt * 12, mPaint);
				else if (myblock.state == BS_CUT_SECOND)
					myImage.drawImage(g, _textures[dropAni_C_Bottom[anicnt]],
							boardx + myblock.x1 * 24 + myblock.y1 * 8 - stepx,
							boardy - myblock.x1 * 5 + myblock.y1 * 15 - stepy
									+ anicnt * 12, mPaint);

				int ss;
				if (myblock.y < 0)
					ss = 0;
				else
					ss = myblock.y;

				for (int y = ss; y < mData.BOARDSIZE_Y; y++)
					for (int x = 0; x < mData.BOARDSIZE_X; x++) {
						if ((y != myblock.y || x <= myblock.x)
								&& mData.myboard[y][x] != 0) {
							if (mData.myboard[y][x] == 99)
								myImage.drawImage(g, _textures[img_tile_99],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
							else
								myImage.drawImage(g,
										_textures[mData.myboard[y][x] + img_tile_0],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
						}
					}

				if (myblock.state == BS_CUT_FIRST)
					myImage.drawImage(g, _textures[img_sblock], boardx
							+ myblock.x1 * 24 + (myblock.y1 + 1) * 8 - 12,
							boardy - myblock.x1 * 5 + (myblock.y1 + 1) * 15
									- 29, mPaint);
				else if (myblock.state == BS_CUT_SECOND)
					myImage.drawImage(g, _textures[img_sblock], boardx
							+ myblock.x * 24 + (myblock.y + 1) * 8 - 12,
							boardy - myblock.x * 5 + (myblock.y + 1) * 15 - 29,
							mPaint);

				anicnt++;
				if (anicnt > 10) {
					playstate = PS_GAMEOVER;
					set_ani(ANI_GAMEOVER);
				}
			} else if (ani == ANI_BDROP_C_LEFT) {
				// Same structure as the other split falls, with its own offsets and the
				// dropAni_C_Left frames.
				switch (anicnt) {
				case 0:
					stepx = 6;
					stepy = 13;
					break;
				case 1:
					stepx = 12;
					stepy = 0;
					break;
				case 2:
					stepy = -10;
					break;
				case 3:
					stepy = -18;
					break;
				case 4:
					stepy = -24;
					break;
				case 5:
					stepx = 32;
					stepy = -38;
					break;
				case 6:
					stepy = -60;
					break;
				case 7:
					stepy = -86;
					break;
				case 8:
					stepy = -100;
					break;
				case 9:
					stepy = -122;
					break;
				case 10:
					stepy = -142;
					break;
				}
				if (myblock.state == BS_CUT_FIRST)
					myImage.drawImage(g, _textures[dropAni_C_Left[anicnt]],
							boardx + myblock.x * 24 + myblock.y * 8 - stepx,
							boardy - myblock.x * 5 + myblock.y * 15 - stepy
									+ anicnt * 12, mPaint);
				else if (myblock.state == BS_CUT_SECOND)
					myImage.drawImage(g, _textures[dropAni_C_Left[anicnt]],
							boardx + myblock.x1 * 24 + myblock.y1 * 8 - stepx,
							boardy - myblock.x1 * 5 + myblock.y1 * 15 - stepy
									+ anicnt * 12, mPaint);

				int ss;
				if (myblock.y < 0)
					ss = 0;
				else
					ss = myblock.y;

				for (int y = ss; y < mData.BOARDSIZE_Y; y++)
					for (int x = 0; x < mData.BOARDSIZE_X; x++) {
						if ((y != myblock.y || x <= myblock.x)
								&& mData.myboard[y][x] != 0) {
							if (mData.myboard[y][x] == 99)
								myImage.drawImage(g, _textures[img_tile_99],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
							else
								myImage.drawImage(g,
										_textures[mData.myboard[y][x] + img_tile_0],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
						}
					}

				if (myblock.state == BS_CUT_FIRST)
					myImage.drawImage(g, _textures[img_sblock], boardx
							+ myblock.x1 * 24 + (myblock.y1 + 1) * 8 - 12,
							boardy - myblock.x1 * 5 + (myblock.y1 + 1) * 15
									- 29, mPaint);
				else if (myblock.state == BS_CUT_SECOND)
					myImage.drawImage(g, _textures[img_sblock], boardx
							+ myblock.x * 24 + (myblock.y + 1) * 8 - 12,
							boardy - myblock.x * 5 + (myblock.y + 1) * 15 - 29,
							mPaint);

				anicnt++;
				if (anicnt > 10) {
					playstate = PS_GAMEOVER;
					set_ani(ANI_GAMEOVER);
				}
			} else if (ani == ANI_BDROP_C_RIGHT) {
				// Same structure as the other split falls, with its own offsets and the
				// dropAni_C_Right frames.
				switch (anicnt) {
				case 0:
					stepx = -20;
					stepy = 16;
					break;
				case 1:
					stepx = -20;
					stepy = 0;
					break;
				case 2:
					stepy = -10;
					break;
				case 3:
					stepy = -18;
					break;
				case 4:
					stepy = -34;
					break;
				case 5:
					stepx = -48;
					stepy = -48;
					break;
				case 6:
					stepx = -45;
					stepy = -60;
					break;
				case 7:
					stepx = -38;
					stepy = -86;
					break;
				case 8:
					stepy = -100;
					break;
				case 9:
					stepy = -122;
					break;
				case 10:
					stepy = -142;
					break;
				}
				if (myblock.state == BS_CUT_FIRST)
					myImage.drawImage(g, _textures[dropAni_C_Right[anicnt]],
							boardx + myblock.x * 24 + myblock.y * 8 - stepx,
							boardy - myblock.x * 5 + myblock.y * 15 - stepy
									+ anicnt * 12, mPaint);
				else if (myblock.state == BS_CUT_SECOND)
					myImage.drawImage(g, _textures[dropAni_C_Right[anicnt]],
							boardx + myblock.x1 * 24 + myblock.y1 * 8 - stepx,
							boardy - myblock.x1 * 5 + myblock.y1 * 15 - stepy
									+ anicnt * 12, mPaint);

				int ss;
				if (myblock.y < 0)
					ss = 0;
				else
					ss = myblock.y;

				for (int y = ss; y < mData.BOARDSIZE_Y; y++)
					for (int x = 0; x < mData.BOARDSIZE_X; x++) {
						if ((y != myblock.y || x <= myblock.x)
								&& mData.myboard[y][x] != 0) {
							if (mData.myboard[y][x] == 99)
								myImage.drawImage(g, _textures[img_tile_99],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
							else
								myImage.drawImage(g,
										_textures[mData.myboard[y][x] + img_tile_0],
										boardx + x * 24 + y * 8, boardy - x * 5
												+ y * 15, mPaint);
						}
					}

				if (myblock.state == BS_CUT_FIRST)
					myImage.drawImage(g, _textures[img_sblock], boardx
							+ myblock.x1 * 24 + (myblock.y1 + 1) * 8 - 12,
							boardy - myblock.x1 * 5 + (myblock.y1 + 1) * 15
									- 29, mPaint);
				else if (myblock.state == BS_CUT_SECOND)
					myImage.drawImage(g, _textures[img_sblock], boardx
							+ myblock.x * 24 + (myblock.y + 1) * 8 - 12,
							boardy - myblock.x * 5 + (myblock.y + 1) * 15 - 29,
							mPaint);

				anicnt++;
				if (anicnt > 10) {
					playstate = PS_GAMEOVER;
					set_ani(ANI_GAMEOVER);
				}
			} else if ((ani == ANI_BDROP_S_TOP) || (ani == ANI_BDROP_S_TOP_1)) {

				// When a block goes off the top from row 0, its anchor is -2 and the redraw starts
				// at row 0. Otherwise the redraw starts at the row below the anchor. From frame 3
				// on, w widens that first row to include the anchor column.
				switch (anicnt) {
				case 0:
					stepx = 14;
					stepy = 12;
					break;
				case 1:
					stepx = 14;
					stepy = 20;
					break;
				case 2:
					stepx = 13;
					stepy = 21;
					break;
				case 3:
					stepx = 14;
					stepy = 15;
					break;
				case 4:
					stepy = -15;
					break;
				case 5:
					stepx = 18;
					stepy = -2;
					break;
				case 6:
					stepx = 18;
					stepy = -25;
					break;
				case 7:
					stepx = 18;
					stepy = -40;
					break;
				case 8:
					stepx = 18;
					stepy = -60;
					break;
				case 10:
					stepx = 14;
					stepy = 20;
					break;
				}
				myImage.drawImage(g, _textures[dropAni_S_Top[anicnt]], boardx
						+ myblock.x * 24 + myblock.y * 8 - stepx, boardy
						- myblock.x * 5 + myblock.y * 15 - stepy + anicnt * 12,
						mPaint);

				int w;
				if (anicnt >= 3)
					w = myblock.x + 1;
				else
					w = myblock.x;

				if (myblock.y == -2) {
					for (int y = myblock.y + 2; y < mData.BOARDSIZE_Y; y++)
						for (int x = 0; x < mData.BOARDSIZE_X; x++) {
							if ((y != myblock.y + 2 || x < w)
									&& mData.myboard[y][x] != 0) {
								if (mData.myboard[y][x] == 99)
									myImage.drawImage(g,
											_textures[img_tile_99], boardx + x
													* 24 + y * 8, boardy - x
													* 5 + y * 15, mPaint);
								else
									myImage.drawImage(g,
											_textures[mData.myboard[y][x] + img_tile_0],
											boardx + x * 24 + y * 8, boardy - x
													* 5 + y * 15, mPaint);
							}
						}
				} else {
					for (int y = myblock.y + 1; y < mData.BOARDSIZE_Y; y++)
						for (int x = 0; x < mData.BOARDSIZE_X; x++) {
							if ((y != myblock.y + 1 || x < w)
									&& mData.myboard[y][x] != 0) {
								if (mData.myboard[y][x] == 99)
									myImage.drawImage(g,
											_textures[img_tile_99], boardx + x
													* 24 + y * 8, boardy - x
													* 5 + y * 15, mPaint);
								else
									myImage.drawImage(g,
											_textures[mData.myboard[y][x] + img_tile_0],
											boardx + x * 24 + y * 8, boardy - x
													* 5 + y * 15, mPaint);
							}
						}
				}

				anicnt++;
				if (anicnt > 8) {
					playstate = PS_GAMEOVER;
					set_ani(ANI_GAMEOVER);
				}
			} else {
				// block move animations, then the result of the move is checked
				if (ani == ANI_BLOCK_S_LEFT)
					myImage.drawImage(g, _textures[img_bani_s_l_0 + anicnt], boardx
							+ (myblock.x + 2) * 24 + myblock.y * 8 - 6, boardy
							- myblock.x * 5 + myblock.y * 15 - 28, mPaint);
				else if (ani == ANI_BLOCK_S_RIGHT)
					myImage.drawImage(g, _textures[img_bani_s_r_0 + anicnt], boardx
							+ myblock.x * 24 + myblock.y * 8 - 6, boardy
							- myblock.x * 5 + myblock.y * 15 - 18, mPaint);
				else if (ani == ANI_BLOCK_S_TOP)
					myImage.drawImage(g, _textures[img_bani_s_t_0 + anicnt], boardx
							+ myblock.x * 24 + myblock.y * 8 + 3, boardy
							- myblock.x * 5 + (myblock.y + 1) * 15 - 18,
							mPaint);
				else if (ani == ANI_BLOCK_S_BOTTOM)
					myImage.drawImage(g, _textures[img_bani_s_b_0 + anicnt], boardx
							+ myblock.x * 24 + myblock.y * 8 - 15, boardy
							- myblock.x * 5 + myblock.y * 15 - 15, mPaint);
				else if (ani == ANI_BLOCK_R_BOTTOM)
					myImage.drawImage(g, _textures[img_bani_r_b_0 + anicnt], boardx
							+ myblock.x * 24 + myblock.y * 8 - 13, boardy
							- myblock.x * 5 + myblock.y * 15 - 15, mPaint);
				else if (ani == ANI_BLOCK_R_TOP)
					myImage.drawImage(g, _textures[img_bani_r_b_4 - anicnt], boardx
							+ myblock.x * 24 + myblock.y * 8 - 6, boardy
							- myblock.x * 5 + (myblock.y + 1) * 15 - 15,
							mPaint);
				else if (ani == ANI_BLOCK_R_LEFT)
					myImage.drawImage(g, _textures[img_bani_s_r_4 - anicnt], boardx
							+ (myblock.x + 1) * 24 + myblock.y * 8 - 6, boardy
							- myblock.x * 5 + myblock.y * 15 - 23, mPaint);
				else if (ani == ANI_BLOCK_R_RIGHT)
					myImage.drawImage(g, _textures[img_bani_s_l_4 - anicnt], boardx
							+ myblock.x * 24 + myblock.y * 8 - 6, boardy
							- myblock.x * 5 + myblock.y * 15 - 18, mPaint);
				else if (ani == ANI_BLOCK_B_TOP)
					myImage.drawImage(g, _textures[img_bani_s_b_4 - anicnt], boardx
							+ myblock.x * 24 + myblock.y * 8 - 8, boardy
							- myblock.x * 5 + (myblock.y + 1) * 15 - 15,
							mPaint);
				else if (ani == ANI_BLOCK_B_BOTTOM)
					myImage.drawImage(g, _textures[img_bani_s_t_4 - anicnt], boardx
							+ myblock.x * 24 + myblock.y * 8 - 12, boardy
							- myblock.x * 5 + (myblock.y - 1) * 15 - 15,
							mPaint);
				else if (ani == ANI_BLOCK_B_RIGHT)
					myImage.drawImage(g, _textures[img_bani_b_r_0 + anicnt], boardx
							+ myblock.x * 24 + myblock.y * 8 + 4, boardy
							- myblock.x * 5 + (myblock.y + 2) * 15 - 17,
							mPaint);
				else if (ani == ANI_BLOCK_B_LEFT)
					myImage.drawImage(g, _textures[img_bani_b_r_4 - anicnt], boardx
							+ (myblock.x + 1) * 24 + myblock.y * 8 + 1, boardy
							- myblock.x * 5 + (myblock.y + 2) * 15 - 22,
							mPaint);
				else if (ani == ANI_SBLOCK_T) {
					// The moving half is (x, y) in BS_CUT_FIRST and (x1, y1) otherwise, matching
					// the half onTouch just moved; renderScene draws the other half.
					if (myblock.state == BS_CUT_FIRST)
						myImage.drawImage(g, _textures[img_sbani_t_0 + anicnt], boardx
								+ myblock.x * 24 + myblock.y * 8 - 5, boardy
								- myblock.x * 5 + myblock.y * 15 - 14, mPaint);
					else
						myImage.drawImage(g, _textures[img_sbani_t_0 + anicnt], boardx
								+ myblock.x1 * 24 + myblock.y1 * 8 - 5, boardy
								- myblock.x1 * 5 + myblock.y1 * 15 - 14,
								mPaint);
				} else if (ani == ANI_SBLOCK_B) {
					if (myblock.state == BS_CUT_FIRST)
						myImage.drawImage(g, _textures[img_sbani_t_4 - anicnt], boardx
								+ myblock.x * 24 + myblock.y * 8 - 13, boardy
								- myblock.x * 5 + (myblock.y - 1) * 15 - 15,
								mPaint);
					else
						myImage.drawImage(g, _textures[img_sbani_t_4 - anicnt], boardx
								+ myblock.x1 * 24 + myblock.y1 * 8 - 13, boardy
								- myblock.x1 * 5 + (myblock.y1 - 1) * 15 - 15,
								mPaint);
				} else if (ani == ANI_SBLOCK_L) {
					if (myblock.state == BS_CUT_FIRST)
						myImage.drawImage(g, _textures[img_sbani_l_0 + anicnt], boardx
								+ (myblock.x + 1) * 24 + myblock.y * 8 - 5,
								boardy - myblock.x * 5 + myblock.y * 15 - 20,
								mPaint);
					else
						myImage.drawImage(g, _textures[img_sbani_l_0 + anicnt], boardx
								+ (myblock.x1 + 1) * 24 + myblock.y1 * 8 - 5,
								boardy - myblock.x1 * 5 + myblock.y1 * 15 - 20,
								mPaint);
				} else if (ani == ANI_SBLOCK_R) {
					if (myblock.state == BS_CUT_FIRST)
						myImage.drawImage(g, _textures[img_sbani_l_4 - anicnt], boardx
								+ myblock.x * 24 + myblock.y * 8 - 5, boardy
								- myblock.x * 5 + myblock.y * 15 - 17, mPaint);
					else
						myImage.drawImage(g, _textures[img_sbani_l_4 - anicnt], boardx
								+ myblock.x1 * 24 + myblock.y1 * 8 - 5, boardy
								- myblock.x1 * 5 + myblock.y1 * 15 - 17,
								mPaint);
				}

				// Move animations run five frames, anicnt 0 to 4. A sequence indexed as the last
				// slot minus anicnt, such as img_bani_r_b_4 - anicnt for ANI_BLOCK_R_TOP, plays a
				// forward sequence backwards. Only after the fifth frame does checkboard judge the
				// move.
				anicnt++;
				if (anicnt > 4) {
					// Every id checkboard can return is passed on to set_ani. 0 becomes
					// ANI_BLOCK_DROP, and the resting result 1 falls to default, which returns to
					// ANI_NONE and lets touches through. checkboard may already have edited
					// myboard by now.
					switch (checkboard()) {
					case 0:
						set_ani(ANI_BLOCK_DROP);
						break;
					case ANI_BLOCK_SUCCESS:
						set_ani(ANI_BLOCK_SUCCESS);
						// The win sound starts with ANI_BLOCK_SUCCESS; ANI_CLEAR plays its own
						// sound on its frame 0.
						play_effect(kSound_GameWin);
						break;
					case ANI_BLOCK_SPLIT:
						set_ani(ANI_BLOCK_SPLIT);
						break;
					case ANI_BDROP_S_LEFT:
						set_ani(ANI_BDROP_S_LEFT);
						break;
					case ANI_BDROP_S_LEFT_1:
						set_ani(ANI_BDROP_S_LEFT_1);
						break;
					case ANI_BDROP_S_RIGHT:
						set_ani(ANI_BDROP_S_RIGHT);
						break;
					case ANI_BDROP_S_RIGHT_1:
						set_ani(ANI_BDROP_S_RIGHT_1);
						break;
					case ANI_BDROP_S_BOTTOM:
						set_ani(ANI_BDROP_S_BOTTOM);
						break;
					case ANI_BDROP_S_BOTTOM_1:
						set_ani(ANI_BDROP_S_BOTTOM_1);
						break;
					case ANI_BDROP_S_TOP:
						set_ani(ANI_BDROP_S_TOP);
						break;
					case ANI_BDROP_S_TOP_1:
						set_ani(ANI_BDROP_S_TOP_1);
						break;
					case ANI_BDROP_R_LEFT:
						set_ani(ANI_BDROP_R_LEFT);
						break;
					case ANI_BDROP_R_RIGHT:
						set_ani(ANI_BDROP_R_RIGHT);
						break;
					case ANI_BDROP_R_RIGHT_1:
						set_ani(ANI_BDROP_R_RIGHT_1);
						break;
					case ANI_BDROP_R_BOTTOM:
						set_ani(ANI_BDROP_R_BOTTOM);
						break;
					case ANI_BDROP_R_TOP:
						set_ani(ANI_BDROP_R_TOP);
						break;
					case ANI_BDROP_B_LEFT:
						set_ani(ANI_BDROP_B_LEFT);
						break;
					case ANI_BDROP_B_RIGHT:
						set_ani(ANI_BDROP_B_RIGHT);
						break;
					case ANI_BDROP_B_BOTTOM:
						set_ani(ANI_BDROP_B_BOTTOM);
						break;
					case ANI_BDROP_B_TOP:
						set_ani(ANI_BDROP_B_TOP);
						break;
					case ANI_BDROP_C_LEFT:
						set_ani(ANI_BDROP_C_LEFT);
						break;
					case ANI_BDROP_C_RIGHT:
						set_ani(ANI_BDROP_C_RIGHT);
						break;
					case ANI_BDROP_C_BOTTOM:
						set_ani(ANI_BDROP_C_BOTTOM);
						break;
					case ANI_BDROP_C_TOP:
						set_ani(ANI_BDROP_C_TOP);
						break;
					case ANI_BDROP_WEAK:
						set_ani(ANI_BDROP_WEAK);
						break;
					case ANI_DOOR_OPEN:
						set_ani(ANI_DOOR_OPEN);
						break;
					case ANI_DOOR_CLOSE:
						set_ani(ANI_DOOR_CLOSE);
						break;
					case ANI_DOOR_DIS:
						set_ani(ANI_DOOR_DIS);
						break;
					default:
						set_ani(ANI_NONE);
						break;
					}
				}
			}
		}
	}

	/**
	 * Only sets playstate; ani is left as it is, so a running animation still decides what comes
	 * next.
	 */
	public void clearstage() {
		playstate = PS_CLEAR;
	}

	SharedPreferences.Editor editor;

	/**
	 * Plays the sound only when the eff setting in the private option preferences is nonzero. With
	 * no saved value it defaults to 1, so effects play.
	 */
	public void play_effect(int nIndex) {
		SharedPreferences mySharedPreferences = getContext()
				.getSharedPreferences("option", Context.MODE_PRIVATE);
		editor = mySharedPreferences.edit();

		int nLevel = mySharedPreferences.getInt("eff", 1);

		if (nLevel != 0)
			objSound.playSound(nIndex);
	}

	public void play_background() {

	}

	public void ChangeWND(int wnd) {

	}

	public void setMenuBTN(int index) {
	}

	public void draw_MenuBTN() {

	}

	/**
	 * Animation ids stored in ani. renderScene depends on their order: ids from ANI_DOOR_OPEN up
	 * draw the resting block, and ANI_SBLOCK_T to ANI_SBLOCK_R must stay consecutive for its range
	 * test. checkboard's plain results 0 and 1 equal ANI_TITLE_START and ANI_TITLE_CONTINUE; the
	 * dispatch handles 0 by value and 1 through default.
	 */
	static final int ANI_TITLE_START = 0;
	static final int ANI_TITLE_CONTINUE = 1;
	static final int ANI_TITLE_OPTION = 2;
	static final int ANI_TITLE_HELP = 3;

	static final int ANI_PLAY_START = 4;
	static final int ANI_BLOCK_START = 5;
	static final int ANI_BLOCK_DROP = 6;
	static final int ANI_BLOCK_SUCCESS = 7;
	static final int ANI_BLOCK_S_LEFT = 8;
	static final int ANI_BLOCK_S_RIGHT = 9;
	static final int ANI_BLOCK_S_TOP = 10;
	static final int ANI_BLOCK_S_BOTTOM = 11;
	static final int ANI_BLOCK_R_TOP = 12;
	static final int ANI_BLOCK_R_BOTTOM = 13;
	static final int ANI_BLOCK_R_LEFT = 14;
	static final int ANI_BLOCK_R_RIGHT = 15;
	static final int ANI_BLOCK_B_TOP = 16;
	static final int ANI_BLOCK_B_BOTTOM = 17;
	static final int ANI_BLOCK_B_LEFT = 18;
	static final int ANI_BLOCK_B_RIGHT = 19;

	static final int ANI_CLEAR = 20;
	static final int ANI_GAMEOVER = 21;

	static final int ANI_BLOCK_SPLIT = 22;

	static final int ANI_BDROP_S_LEFT = 23;
	static final int ANI_BDROP_S_LEFT_1 = 24;

	static final int ANI_BDROP_S_RIGHT = 25;
	static final int ANI_BDROP_S_RIGHT_1 = 26;

	static final int ANI_BDROP_S_BOTTOM = 27;
	static final int ANI_BDROP_S_BOTTOM_1 = 28;

	static final int ANI_BDROP_S_TOP = 29;
	static final int ANI_BDROP_S_TOP_1 = 30;

	static final int ANI_BDROP_R_LEFT = 31;
	static final int ANI_BDROP_R_RIGHT = 32;
	static final int ANI_BDROP_R_RIGHT_1 = 33;
	static final int ANI_BDROP_R_BOTTOM = 34;
	static final int ANI_BDROP_R_TOP = 35;

	static final int ANI_BDROP_B_LEFT = 36;
	static final int ANI_BDROP_B_RIGHT = 37;
	static final int ANI_BDROP_B_BOTTOM = 38;
	static final int ANI_BDROP_B_TOP = 39;

	static final int ANI_BDROP_C_LEFT = 40;
	static final int ANI_BDROP_C_RIGHT = 41;
	static final int ANI_BDROP_C_BOTTOM = 42;
	static final int ANI_BDROP_C_TOP = 43;

	static final int ANI_BDROP_WEAK = 44;

	static final int ANI_DOOR_OPEN = 45;
	static final int ANI_DOOR_CLOSE = 46;
	static final int ANI_DOOR_DIS = 47;

	static final int ANI_SBLOCK_SEL = 48;
	static final int ANI_SBLOCK_T = 49;
	static final int ANI_SBLOCK_B = 50;
	static final int ANI_SBLOCK_L = 51;
	static final int ANI_SBLOCK_R = 52;

	static final int ANI_MENU_CONTINUE = 53;
	static final int ANI_MENU_EXIT = 54;

	static final int ANI_BUYIN = 55;

	/* image indices */

	static final int img_block_stand = 2;
	static final int img_block_right = 3;
	static final int img_block_bottom = 4;

	/**
	 * Each _0 to _4 run holds a five-frame sequence reached as first slot + anicnt or last slot -
	 * anicnt. ANI_BLOCK_START uses img_bani_start_0 + anicnt - 1 up to anicnt 7, which reaches
	 * img_bani_start_6.
	 */
	static final int img_bani_start_0 = 5;
	static final int img_bani_start_1 = 6;
	static final int img_bani_start_2 = 7;
	static final int img_bani_start_3 = 8;
	static final int img_bani_start_4 = 9;
	static final int img_bani_start_5 = 10;
	static final int img_bani_start_6 = 11;
	static final int img_bani_drop_0 = 12;
	static final int img_bani_drop_1 = 13;

	static final int img_bani_s_t_0 = 14;
	static final int img_bani_s_t_1 = 15;
	static final int img_bani_s_t_2 = 16;
	static final int img_bani_s_t_3 = 17;
	static final int img_bani_s_t_4 = 18;

	static final int img_bani_s_r_0 = 19;
	static final int img_bani_s_r_1 = 20;
	static final int img_bani_s_r_2 = 21;
	static final int img_bani_s_r_3 = 22;
	static final int img_bani_s_r_4 = 23;

	static final int img_bani_s_b_0 = 24;
	static final int img_bani_s_b_1 = 25;
	static final int img_bani_s_b_2 = 26;
	static final int img_bani_s_b_3 = 27;
	static final int img_bani_s_b_4 = 28;

	static final int img_bani_s_l_0 = 29;
	static final int img_bani_s_l_1 = 30;
	static final int img_bani_s_l_2 = 31;
	static final int img_bani_s_l_3 = 32;
	static final int img_bani_s_l_4 = 33;

	static final int img_bani_b_r_0 = 34;
	static final int img_bani_b_r_1 = 35;
	static final int img_bani_b_r_2 = 36;
	static final int img_bani_b_r_3 = 37;
	static final int img_bani_b_r_4 = 38;

	static final int img_bani_r_b_0 = 39;
	static final int img_bani_r_b_1 = 40;
	static final int img_bani_r_b_2 = 41;
	static final int img_bani_r_b_3 = 42;
	static final int img_bani_r_b_4 = 43;

	static final int img_sb_select = 44;
	static final int img_sblock = 45;

	static final int img_sbani_l_0 = 46;
	static final int img_sbani_l_1 = 47;
	static final int img_sbani_l_2 = 48;
	static final int img_sbani_l_3 = 49;
	static final int img_sbani_l_4 = 50;

	static final int img_sbani_t_0 = 51;
	static final int img_sbani_t_1 = 52;
	static final int img_sbani_t_2 = 53;
	static final int img_sbani_t_3 = 54;
	static final int img_sbani_t_4 = 55;

	static final int img_door_0 = 56;
	static final int img_door_1 = 57;
	static final int img_door_2 = 58;
	static final int img_door_dis = 59;

	static final int img_tile_99 = 60;
	/**
	 * Board values 0 to 8 reach slots 61 to 69 through img_tile_0 + v, so these nine must stay
	 * consecutive.
	 */
	static final int img_tile_0 = 61;
	static final int img_tile_1 = 62;
	static final int img_tile_2 = 63;
	static final int img_tile_3 = 64;
	static final int img_tile_4 = 65;
	static final int img_tile_5 = 66;
	static final int img_tile_6 = 67;
	static final int img_tile_7 = 68;
	static final int img_tile_8 = 69;

	static final int str_mystage = 70;
	static final int str_mymovecnt = 71;

	static final int str_temp0 = 72;
	static final int str_temp1 = 73;
	static final int str_temp2 = 74;
	static final int str_temp3 = 75;
	static final int str_temp4 = 76;
	static final int str_temp5 = 77;
	static final int str_temp6 = 78;
	static final int str_temp7 = 79;
	static final int str_temp8 = 80;
	static final int str_temp9 = 81;

	/* sound indices */
	static final int kSound_Thrust = 0;
	/**
	 * Each kSound_ value is the key the constructor registers a resource under and the one
	 * play_effect passes to playSound.
	 */
	static final int kSound_Start = 1;
	static final int kSound_Success = 2;
	static final int kSound_Failure = 3;
	static final int kSound_StartDrop = 4;
	static final int kSound_Effect1 = 5;
	static final int kSound_Effect2 = 6;
	static final int kSound_Effect3 = 7;
	static final int kSound_Effect4 = 8;
	static final int kSound_Effect5 = 9;
	static final int kSound_Effect6 = 10;
	static final int kSound_Effect_OK = 11;
	static final int kSound_GameOver = 12;
	static final int kSound_GameWin = 13;
	static final int kSound_Bridge_on = 14;
	static final int kSound_Bridge_off = 15;
	static final int kSound_Bridge_dis = 16;
	static final int kSound_Bgm = 17;

	Thread _timer;

	static final int kTexture_Title = 0;
	static final int kTexture_Background = 1;
	/**
	 * Size of _textures. It must stay above the largest img_ or str_ index, 81.
	 */
	static final int kNumTextures = 82;

	static final int kNumSounds = 18;

	static final int kState_StandBy = 0;
	static final int kState_Running = 1;
	static final int kState_Success = 2;
	static final int kState_Failure = 3;

}
