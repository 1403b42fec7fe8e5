package com.sylazo.photofunapp;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylazo.photofunapp.undo.Undo;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//Edit Picture Menu
public class EditActivity extends Activity implements ButtonListener {		
	CustomToggleButton  paint, sticker;
	ImageView img, editing, preview, testing;
	static Activity act;
	LinearLayout lis, tabs, scroll, menu;
	RelativeLayout foptions, rotate, opt;
	String savedName;
	static boolean saving = false;
	ImageAdapter imga;
	private static final int UPLOAD_PICTURE = 2;
	private static final int TAKE_PICTURE = 1;
    static Bitmap eraseOn, eraseOff;
    static boolean isEraserOn = false;
	static boolean isGlowOn = false;
	static int degree = 0;
    static volatile boolean opt_on = false;
    static volatile int optRuns = 0; //counts the preview loops started, so that only the newest runs
	ImageView glowOn, glowOff;
	static Bitmap testingBmp;
	
    /**
     * Touches only reach the current tool while paint or sticker is on. The overlay view is
     * refreshed after every event. The listener always returns true so that the following move
     * events keep arriving.
     */
    View.OnTouchListener mTouchListener = new View.OnTouchListener() {
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
	    	if(paint.isOn()||sticker.isOn()){
	    		current.place(v, event);
	    		editing.setImageBitmap(editingBmp);
	    	}
	        return true;
	    }
    };
	TextView caption1;
	static SeekBar scale, option1, option2, option3;
	File photo;
    Uri fileUri;
	Typeface font;
	public static Bitmap bm, editingBmp;
	public static Bitmap bm2, ed2, bm3, ed3;
	
	static File undoEditFolder = new File(Const.ROOT, "Edit_Saves"), 
			undoImgFolder = new File(Const.ROOT, "Img_Saves");
	String sender = "";
	ArtType current;
	int size = 9;
	int currPage = 0;
	static PaintIcons paintIcons = null;
	static StickerIcons stickerIcons = null;
	String imageName=""; //this will hold the image name that we are currently editing
	int lastUsed = 0, fileCounter = 0;
	ImageView preEdit, preOrig;
	int val1, val2, val3;
	final Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit);

		//if there is no folder for files, create it
		if(!Const.ROOT.exists())
			Const.ROOT.mkdirs();
		if(!Const.IMAGES.exists())
			Const.IMAGES.mkdir();
		
		//get the shared preferences which holds the current value for number of files we have on the system
		SharedPreferences settings = getSharedPreferences(Const.PREFS, MODE_PRIVATE);
        // The stored counter is the last number used, and it is incremented before each new name.
        // For example, a stored 7 gives PFIMG_0008.jpg. %04d pads to four digits, and from 10000
        // on the name simply grows longer.
        fileCounter = settings.getInt("fileCtr", 1);
		
        font = Typeface.createFromAsset(getAssets(), "fonts/ubuntu_r.ttf");
		act = this;
		editing = (ImageView) findViewById(R.id.edit_picture);
		fileCounter++;
    	imageName = "PFIMG_" + String.format("%04d", fileCounter) + ".jpg";
    	
		//the view showing the image being edited
		img = (ImageView) findViewById(R.id.edit_editing); 
		
		testing = (ImageView) findViewById(R.id.test_picture);
		
		//get the bundle; an image passed in it replaces the empty file below once undo is set up
		final Bundle extras = getIntent().getExtras();
		//creating empty file first
		//setup the icons
		paintIcons = new PaintIcons(this);
		stickerIcons = new StickerIcons(this);
		bm = Bitmap.createBitmap(486, 648, Bitmap.Config.ARGB_8888);
		bm = Bitmap.createScaledBitmap(bm, bm.getWidth(), bm.getHeight(), false);
		// The overlay is copied before the white fill below, so editingBmp starts transparent
		// while bm turns white.
		editingBmp = bm.copy(Bitmap.Config.ARGB_8888, true);
		editing.setImageBitmap(editingBmp);
		Canvas c = new Canvas(bm);
		Paint p = new Paint(); p.setColor(Color.WHITE);
		c.drawRect(new Rect(0, 0, bm.getWidth(), bm.getHeight()), p);
		img.setImageBitmap(bm);
		testingBmp = editingBmp.copy(Bitmap.Config.ARGB_8888, true);

		img.setOnTouchListener(mTouchListener);

		paint = (CustomToggleButton) findViewById(R.id.edit_paint);
		paint.setType(Const.PAINTS);
		paint.addListener(this);

		sticker = (CustomToggleButton) findViewById(R.id.edit_sticker);
		sticker.setType(Const.STICKERS);
		sticker.addListener(this);
		
		scroll = (LinearLayout) findViewById(R.id.edit_scroll);
		menu = (LinearLayout) findViewById(R.id.edit_menu);
		lis = (LinearLayout) findViewById(R.id.edit_list);
		tabs = (LinearLayout) findViewById(R.id.edit_tabs);
		opt = (RelativeLayout) findViewById(R.id.opt_interface);
		preview = (ImageView) findViewById(R.id.preview);
		option1 = (SeekBar) findViewById(R.id.option1); 
		glowOn = (ImageView) findViewById(R.id.glowOn);
		glowOff = (ImageView) findViewById(R.id.glowOff);
		scale = (SeekBar) findViewById(R.id.slider);
		rotate = (RelativeLayout) findViewById(R.id.rotate);
		makeErasers();
		current = new ArtType(this);
		
		glowOn.setVisibility(isGlowOn ? View.VISIBLE : View.GONE);
		glowOff.setVisibility(isGlowOn ? View.GONE : View.VISIBLE);
		rotate.setVisibility(View.GONE);
		paint.turnOn();
		// turnOn has to come first so that paint hands back the tool it now has active.
		current = paint.getArtType();
		// The starting state for undo is recorded after the bitmaps above exist.
		Undo.makeInitial(this);
		//extract the string if it exist
		if(extras != null){
			String iN = extras.getString("NAME");
			if (!iN.equals(""))
				setImage(iN);
		}
		
		// newBlank reads the view size, which is only known after layout, so it waits 2.5 s. It is
		// posted back to the UI thread because Timer runs its tasks on a background thread, and
		// views may only be touched from the UI thread.
		Timer myTimer = new Timer();
		final Activity activity = this;
		myTimer.schedule(new TimerTask() {
		@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
		            @Override
		            public void run() { 
		              if (extras == null) //a passed image stays
		            	  newBlank(null);
		            }
		         });
		    }}, 2500);
		AppRater.app_launched(this);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	
	private void makeErasers()
	{
		eraseOn = BitmapFactory.decodeResource(getResources(),
				getResources().getIdentifier("erase", "drawable", "com.sylazo.photofunapp"));
		// The inactive eraser bitmap is 1/20 larger on each axis to leave room for an offset
		// shadow. For example, a 100x100 icon gives a 105x105 bitmap.
		eraseOff = Bitmap.createBitmap(eraseOn.getWidth() + eraseOn.getWidth()/20, 
				eraseOn.getHeight() + eraseOn.getHeight()/20, Bitmap.Config.ARGB_8888);

		// Black Border
		ColorMatrix colorMatrixb = new ColorMatrix();
		colorMatrixb.setSaturation(0);

		float m0 = 0.0f; float m6 = 0.0f; float m12 = 0.0f; float m18 = 1.0f;
		float mA4 = 0.0f; 
		// This set call replaces the saturation matrix. Every colour row is zero while alpha
		// passes through, so the icon is drawn as a black silhouette with its own transparency.
		colorMatrixb.set(new float[] {
				m0,m0,m0,m0,m0,
				m0,m6,m0,m0,m0,
				m0,m0,m12,m0,m0,
				m0,m0,m0,m18,mA4
		});

		ColorMatrixColorFilter colorFilterb = new ColorMatrixColorFilter(colorMatrixb);
		Paint paintb = new Paint();
		paintb.setColorFilter(colorFilterb);

		// Colored Eraser
		ColorMatrix colorMatrixg = new ColorMatrix();
		colorMatrixg.setSaturation(0);
		ColorMatrixColorFilter colorFilterg = new ColorMatrixColorFilter(colorMatrixg);
		Paint paintg = new Paint();
		paintg.setColorFilter(colorFilterg);

		// Do some drawing
		Canvas c = new Canvas(eraseOff);
		// The black silhouette is drawn at the 1/20 offset first, and the grey copy is drawn at
		// 0,0 on top of it, which leaves a dark edge below and to the right.
		c.drawBitmap(eraseOn, eraseOn.getWidth()/20, eraseOn.getHeight()/20, paintb);
		c.drawBitmap(eraseOn, 0, 0, paintg);
	}
	
	public void eraseToggle(View v){
	}
	public void glowOn(View v){
		isGlowOn = true;
		glowOn.setVisibility(View.VISIBLE);
		glowOff.setVisibility(View.GONE);
	}
	public void glowOff(View v){
		isGlowOn = false;
		glowOn.setVisibility(View.GONE);
		glowOff.setVisibility(View.VISIBLE);
	}
	
	public void plus(View v){
		// This keeps degree within 0..359 in 30-degree steps, and plus turns the other way. For
		// example, 0 becomes 330.
		degree -= 30;
		if (degree < 0)
			degree += 360;
	}
	
	public void minus(View v){
		degree += 30;
		// This keeps degree within 0..359. For example, 330 becomes 0.
		if (degree >= 360)
			degree -= 360;
	}
	
	public void toggleOptions(View v){
		opt_on = !opt_on;
		if(opt_on)
		{
			findViewById(R.id.paint_options).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.black_bar));
			if(current.type == Const.PAINTS)
			{
				if(isGlowOn)
					glowOn.setVisibility(View.VISIBLE);
				else
					glowOff.setVisibility(View.VISIBLE);
				rotate.setVisibility(View.GONE);
			}
			else
			{
				glowOn.setVisibility(View.GONE);
				glowOff.setVisibility(View.GONE);
				rotate.setVisibility(View.VISIBLE);
			}
			opt.setVisibility(View.VISIBLE);
			testing.setVisibility(View.VISIBLE);
			// This background loop redraws the test preview every 100 ms for as long as the static
			// opt_on stays true and no newer loop has started. Closing the options sets it to
			// false, and the thread ends after its current pass.
			final int run = ++optRuns;
			new Thread(
				    new Runnable(){
				        public void run(){
				        	Log.i("Test", "start");
				            // redraw the test preview until the options are closed
				        	while(opt_on && run == optRuns)
				        	{
								// The preview bitmap is cleared on every pass so that earlier test
								// strokes do not pile up.
								testingBmp.eraseColor(Color.TRANSPARENT);
								current.testDraw(testing);
								// The bitmap is drawn on this thread, but the view is only updated
								// on the UI thread.
								runOnUiThread(new Runnable(){
							        public void run(){
							        	testing.setImageBitmap(testingBmp);
							        }
					        	});
				            try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
				        	}
				        	Log.i("Test", "end");
				        }
				    }
				).start();
		}
		else
		{
			findViewById(R.id.paint_options).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.gray_bar));
			opt.setVisibility(View.GONE);
			testing.setVisibility(View.GONE);
		}
	}
	
	public void toggleChange(View v){
	}
	
	/**
	 * When undo button is pressed
	 * @param v
	 */
	public void undo(View v){
		Undo.undo();
		editing.setImageBitmap(editingBmp);
		// Undo swaps the static bitmaps, so both views are pointed at them again.
		img.setImageBitmap(bm);
	}
	
	/**
	 * When add button is clicked
	 * @param v
	 */
	public void addNew(View v){
		//these are the choices that the user will have
		final Dialog dialog2 = new Dialog(this);
		dialog2.setContentView(R.layout.tmp_options);
		dialog2.setTitle("File Options");
		Button dialogButton = (Button) dialog2.findViewById(R.id.blank_canvas);
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
				newBlank(v);
			}
		});
		
		Button dialogButton1 = (Button) dialog2.findViewById(R.id.upload);
		// if button is clicked, close the custom dialog
		dialogButton1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
				uploadPhoto(v);
			}
		});
		
		//save the image, the dialog stays open
		Button dialogButton3 = (Button) dialog2.findViewById(R.id.save_me);
		dialogButton3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveMe(v);
			}
		});
		
		dialog2.show();
	}
	
	public void takePic(View v){
		//ask the user if they want to save the current photo	
		//custom dialog
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.save_dialog);
		dialog.setTitle("Save First?");
		Button dialogButton = (Button) dialog.findViewById(R.id.save_first);
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The save completes before the camera starts, so the current picture is written
				// under its own name first; if it can't be, the camera doesn't start.
				if (saveMe(v))
					capturePhoto(v);
			}
		});
		Button dialogButton1 = (Button) dialog.findViewById(R.id.dont_save);
		// if button is clicked, close the custom dialog
		dialogButton1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				capturePhoto(v);
			}
		});
		//make the option of cancelling the save not visible
		Button dialogButton3 = (Button) dialog.findViewById(R.id.cancel_save);
		dialogButton3.setVisibility(View.GONE);
		dialog.show();		
	}
	
	/**
	 * Opens the scan activity
	 * @param v
	 */
	public void openGallery(View v){	
		Intent intent = new Intent(this, ScanActivity.class);
		startActivity(intent);	
	}
	
	//function checks to see if this would be last activity being closed
    private boolean isLastActivity() {
        ActivityManager am =(ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first task whose base activity belongs to this package is checked. If no such
        // task is found the method returns false, and back then behaves as usual.
        List<RunningTaskInfo> tasksInfo = am.getRunningTasks(1024);
         String ourAppPackageName = getPackageName();

         for (RunningTaskInfo taskInfo : tasksInfo) {
             if (ourAppPackageName.equals(taskInfo.baseActivity.getPackageName())) {
                 return (taskInfo.numActivities == 1);
             }
         }
         return false;
    }
    
    //add a save as dialog box if they want to save before they go back
    @Override
    public void onBackPressed(){
    	//if the options panel is open, close it
    	
    	//if this is the last activity, ask them if they would like to save before leaving
    	if(opt_on)
    	{
			// toggleOptions flips opt_on to false, which also stops the preview thread. Back only
			// closes the panel in this case.
			findViewById(R.id.paint_options).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.gray_bar));
			toggleOptions(null);
    	}
    	else if(this.isLastActivity()){
    		final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.save_dialog);
			dialog.setTitle("Save First?");
			Button dialogButton = (Button) dialog.findViewById(R.id.save_first);
			// if button is clicked, close the custom dialog
			dialogButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (saveMe(v))
						finish();
				}
			});
			Button dialogButton1 = (Button) dialog.findViewById(R.id.dont_save);
			// if button is clicked, close the custom dialog
			dialogButton1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});
			Button dialogButton3 = (Button) dialog.findViewById(R.id.cancel_save);
			// if button is clicked, close the custom dialog
			dialogButton3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
    	}
    	else
    		super.onBackPressed();
    }
	
	/**
	 * Loads an image from the images folder, scaled down to fit
	 * the editing area, and resets the undo history.
	 * 
	 * @param imgName0
	 * 			The name of the image to be opened
	 */
	private void setImage(String imgName0) {
		//old bitmap, reset to a scaled version
		bm.recycle();
	    editingBmp.recycle();
    	imageName = imgName0; //this holds the name of our file
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inSampleSize = 4;
    		
		// This first decode at a sample size of 4 only probes the picture size. Multiplying the
		// probed side by 4 estimates the full size, and the checks below pick the smallest sample
		// size that fits within 648 px. For example, a 2000x1500 file probes as 500x375. 2000,
		// 1000 and 666 are all over 648, so the 500x375 probe is kept. A 600x400 file probes as
		// 150x100 and is reloaded at full size.
		bm = BitmapFactory.decodeFile((new File(Const.IMAGES, imageName).getAbsolutePath()), options);

		//make the image fit in the screen
		Log.e("ISSUE", (new File(Const.IMAGES, imageName).getAbsolutePath()) + " " + bm.getWidth() + " " + bm.getHeight());
		
		//we are opening a horizontal image resize it to fit into our area
		if(bm.getWidth() > bm.getHeight()){
			if((bm.getWidth()*4)<=648){
				Log.e("ISSUE", "1");
				options.inSampleSize = 1;
				bm = BitmapFactory.decodeFile((new File(Const.IMAGES, imageName).getAbsolutePath()), options);
			}else if((bm.getWidth()*4)/2<=648){
				Log.e("ISSUE", "2");
				options.inSampleSize = 2;
				bm = BitmapFactory.decodeFile((new File(Const.IMAGES, imageName).getAbsolutePath()), options);
				Log.e("ISSUE", (new File(Const.IMAGES, imageName).getAbsolutePath()) + " " + bm.getWidth() + " " + bm.getHeight());
			}else if((bm.getWidth()*4)/3<=648){
				Log.e("ISSUE", "3");
				options.inSampleSize = 3;
				bm = BitmapFactory.decodeFile((new File(Const.IMAGES, imageName).getAbsolutePath()), options);
			}
		}
		//we are opening a vertical image resize to fit into our editing area
		else{
			if(bm.getHeight()*4<=648){
				options.inSampleSize = 1;
				bm = BitmapFactory.decodeFile((new File(Const.IMAGES, imageName).getAbsolutePath()), options);
			}else if(bm.getHeight()*4/2<=648){
				options.inSampleSize = 2;
				bm = BitmapFactory.decodeFile((new File(Const.IMAGES, imageName).getAbsolutePath()), options);			
			}else if(bm.getHeight()*4/3<=648){
				options.inSampleSize = 3;
				bm = BitmapFactory.decodeFile((new File(Const.IMAGES, imageName).getAbsolutePath()), options);
			}
		}
		
		//if you need to rotate
		Matrix matrix = new Matrix();
		// Pictures wider than 6:5 are turned 90 degrees so they fit the portrait editing area.
		// Continuing the example, 500 > 375*6/5 = 450, so the result is 375x500. The integer
		// division truncates before the comparison.
		if(bm.getWidth()>bm.getHeight()*6/5){
			matrix.postRotate(90);
			bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false);
		}else
			bm = bm.copy(Bitmap.Config.ARGB_8888, true);
		
		Log.e("ISSUE", bm.getWidth() + " " + bm.getHeight());
		
		// The overlay starts fully transparent and has exactly the size of bm. That way, drawing
		// it at 0,0 in saveMe lines every stroke up with the picture.
		editingBmp = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
		editing.setImageBitmap(editingBmp);
		img.setOnTouchListener(mTouchListener);
		img.setImageBitmap(bm);
		testingBmp = editingBmp.copy(Bitmap.Config.ARGB_8888, true);
		testing.setImageBitmap(testingBmp);
		
		//load the original and keep it ready in the buffer
		Undo.clear();
		Undo.makeInitial(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_edit, menu);
		return true;
	}

	@Override
	public void LongPress(int id) {
	}

	/**
	 * change up the screen depending on what button is pressed and whether 
	 * the user is opening the menu again or clicking on an item to change 
	 * the icon list.
	 */
	@Override
	public void Tap(int id, boolean on) {
		if(!on){
			// At this point current still holds the tool selected before this tap, because it is
			// only reassigned at the end of the method. That is why these branches are the reverse
			// of the ones in toggleOptions. Leaving paints shows the rotate controls, and leaving
			// stickers shows the glow toggle.
			if(current.type == Const.PAINTS){
				glowOn.setVisibility(View.GONE);
				glowOff.setVisibility(View.GONE);
				rotate.setVisibility(View.VISIBLE);
			}
			else
			{
				if(isGlowOn)
					glowOn.setVisibility(View.VISIBLE);
				else
					glowOff.setVisibility(View.VISIBLE);
				rotate.setVisibility(View.GONE);
			}
			if(id != R.id.edit_paint){
				sticker.turnOn();
				paint.turnOff();
			}else{
				sticker.turnOff();
				paint.turnOn();
			}
		}else{			
			scroll.setVisibility(View.VISIBLE);
			menu.setVisibility(View.GONE);
			if(id == R.id.edit_paint){
				// Paints reopen on the tab they last used, while stickers always start at tab 0.
				setTabs(paint.currtab);
			}else{
				setTabs(0);
			}
		}
		
		if(id == R.id.edit_paint)
			current = paint.getArtType();
		else if(id == R.id.edit_sticker)
			current = sticker.getArtType();
	}

	/**
	 * Only bitmap drawables are recycled. After this the view's bitmap is unusable, so callers
	 * remove or replace the view right away.
	 */
	public static void recycleDrawable(ImageView v){
		Drawable drawable = v.getDrawable();
		if(drawable instanceof BitmapDrawable){
			BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
			Bitmap bitmap = bitmapDrawable.getBitmap();
			bitmap.recycle();
		}
	}
	
	public void closeScroll(View v){
		menu.setVisibility(View.VISIBLE);
		scroll.setVisibility(View.GONE);
		
		// This always takes child 0 until the list is empty. Every child is cast to ImageView.
		while(lis.getChildCount()>0){
			ImageView im = (ImageView) lis.getChildAt(0);
			recycleDrawable(im);
			lis.removeView(im);
		}
		
		while(tabs.getChildCount()>0){
			tabs.removeView(tabs.getChildAt(0));			
		}
	}
	
	/**
	 * Open up a save as dialog for the option being chosen
	 * @param v
	 */
	public void saveAs(View v){
		AlertDialog.Builder editalert = new AlertDialog.Builder(this);

		editalert.setTitle("Save As");

		// Set an EditText view to get user input, preset to current image Name
		final EditText input = new EditText(this);
		input.setText(imageName);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
		    LinearLayout.LayoutParams.FILL_PARENT,
		    LinearLayout.LayoutParams.FILL_PARENT);
		input.setLayoutParams(lp);
		editalert.setView(input);

		editalert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
				// This merges the overlay into bm for good before writing the file. A new empty
				// overlay then replaces it, because the strokes are now part of bm. The file name
				// is taken from the text field as it stands.
				Canvas c = new Canvas(bm);
				c.drawBitmap(editingBmp, 0, 0, new Paint());
			    FileOutputStream file = null;
				try {
					//now save the file in the folder under the name the user entered
					File f = new File(Const.IMAGES, input.getText().toString());
					f.createNewFile();
					file = new FileOutputStream(f);
					bm.compress(CompressFormat.JPEG, 100, file);
					file.flush();
					file.close();
					editingBmp = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					closeAll(file);
				}
		}});
		editalert.show();
	}
	
	/**
	 * Flattens the edits onto the image and saves it under the
	 * current image name.
	 * 
	 * @return whether the picture was written
	 */
	public boolean saveMe(View v){
		// This flattens the overlay into bm and writes a JPEG at quality 100 under the current
		// name. "Saved!" and the media scan only happen when the write does not throw.
		Canvas c = new Canvas(bm);
		c.drawBitmap(editingBmp, 0, 0, new Paint());
	    FileOutputStream file = null;
		try {
			//now save the file in the folder under the current name
			File f = new File(Const.IMAGES, imageName);
			f.createNewFile();
			file = new FileOutputStream(f);
			bm.compress(CompressFormat.JPEG, 100, file);
			file.flush();
			file.close();
			// The edits now live in bm, so a fresh transparent overlay of the same size takes
			// over.
			editingBmp = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
			
			Toast toast = Toast.makeText(getApplicationContext(), "Saved!", Toast.LENGTH_SHORT);
			toast.show();
			
			//scan in this file so it shows up in the media store
		    MediaScannerConnection.scanFile(this,
		            new String[] { f.toString() }, null,
		            new MediaScannerConnection.OnScanCompletedListener() {
		         public void onScanCompleted(String path, Uri uri) {
		              Log.i("Test", "Photo Scanned");
		         }
		    });
		    return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeAll(file);
		}
		Toast.makeText(getApplicationContext(), "Save failed!", Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * Closes, in order, the streams that were opened (null ones are skipped); a failure to close
	 * is only printed.
	 */
	static void closeAll(Closeable... streams) {
		try {
			for (Closeable stream : streams)
				if (stream != null)
					stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens up a new blank canvas
	 * @param v
	 * 			view
	 */
	public void newBlank(View v){
		//clear out the old picture
		bm.recycle();
	    editingBmp.recycle();
		int a = img.getWidth(), b = img.getHeight();
		float ratio;
		// Before layout the view reports 0x0, and the ratio then falls back to 1, which gives a
		// 648x648 canvas. A 720x960 view gives a ratio of 0.75 and a 486x648 canvas.
		if(a == 0 || b == 0)
			ratio = 1;
		else
			ratio = (float)a/(float)b;
		Log.i("Test", "Ratio: " + ratio);
		bm = Bitmap.createBitmap((int)(648.0f * ratio), 648, Bitmap.Config.ARGB_8888);
		bm = Bitmap.createScaledBitmap(bm, bm.getWidth(), bm.getHeight(), false);
		// The overlay is copied before the white fill, so it stays transparent and only the
		// strokes land on it.
		editingBmp = bm.copy(Bitmap.Config.ARGB_8888, true);
		editing.setImageBitmap(editingBmp);
		// A new counter value gives the blank canvas its own file name, so saving it does not
		// overwrite the previously opened image.
		fileCounter++;
    	imageName = "PFIMG_" + String.format("%04d", fileCounter) + ".jpg";

		Canvas c = new Canvas(bm);
		Paint p = new Paint(); p.setColor(Color.WHITE);
		c.drawRect(new Rect(0, 0, bm.getWidth(), bm.getHeight()), p);
		img.setImageBitmap(bm);
		Undo.clear();
	}

	/**
	 * -----------------------------------------------------------------------
	 * 
	 * 
	 * THIS IS THE PHOTO CAPTURE SECTION
	 * 
	 * 
	 * -----------------------------------------------------------------------
	 * 
	 */
	public void capturePhoto(View view) {
		savedName = sender;
		Log.e("beep", sender);
		
    	photo = new File(Const.IMAGES, sender);
    	fileUri = Uri.fromFile(photo);
		// No output location is passed to the camera, so onActivityResult takes the newest image
		// from the media store instead.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// start the image capture Intent
		startActivityForResult(intent, TAKE_PICTURE);
	}
	
	/**
	 * -----------------------------------------------------------------------
	 * 
	 * 
	 * THIS IS THE UPLOAD PHOTO SECTION
	 * 
	 * 
	 * -----------------------------------------------------------------------
	 * 
	 */
	public void uploadPhoto(View view) {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Upload Picture"),
				UPLOAD_PICTURE);
	}

	/**
	 * This function takes care of the page numbering and making sure
	 * that the images load correctly in the gallery view.
	 * 
	 * @return the files on the current page, or null if the page is empty
	 */
	public File[] makePage() {
		// listFiles returns null when the folder cannot be read, and that case is treated as an
		// empty folder.
		File tmp[] = Const.IMAGES.listFiles();
		File tmp2[] = null;
		if (tmp == null)
			tmp = new File[0];

		// sort the files into inverse order before putting them into place
		Arrays.sort(tmp, new Comparator<File>() {
	        // The files are sorted newest first by last-modified time.
	        public int compare(File f1, File f2) {
	           return Long.valueOf(f2.lastModified()).compareTo(f1.lastModified());
	        } });

		// now be sure the new files fit in the designated page
		if (((currPage * size) < tmp.length)) {
			int s = size;
			if(tmp.length - (currPage*size) < size)
				s = (tmp.length - (currPage*size));
			if (s > 0) {
				tmp2 = new File[s];
				for (int i = (currPage * size); i < (currPage * size + s); i++) {
					tmp2[i - (currPage * size)] = tmp[i];
				}
			} else
				tmp2 = null;
		}
		return tmp2;
	}

	/**
	 * Recycles the old gallery bitmaps, clears the grid view and
	 * builds a new adapter for the current page.
	 * 
	 * @param files
	 * @param parent
	 */
	public void deleteAndSet(File[] files, GridView parent) {
		// clear out old values from gallery
		// The old page's thumbnails are recycled before the adapter is replaced, so their memory
		// is freed rather than left to the views being removed.
		for (int i = 0; i < imga.bmps.length; i++) {
			if (imga.bmps[i] != null)
				imga.bmps[i].recycle();
		}
		parent.removeAllViewsInLayout();

		imga = new ImageAdapter(this, makePage());
	}

	/**
	 * share the photo
	 * @param v
	 */
    public void share(View v){
    	//only way you can share is if you have a photo selected, save that photo first then share it
		//THIS SHARES THE PICTURE YOU HAVE OPEN
		// The share points at the file that saveMe wrote just before, under the current image
		// name.
		if (saveMe(v))
			sendPicture(new File(Const.IMAGES, imageName));
    } 

    /**
     * Sends a picture file to the app the user chooses.
     */
    void sendPicture(File f){
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f)); //give path of file to attach to uri
		sendIntent.setType("image/jpeg");
		startActivity(Intent.createChooser(sendIntent, "Share to:"));
    }
	
	/**
	 * This calls up the gallery!
	 * @param view
	 */
	public void galleryPhoto(View view) {	
		currPage = 0;
		imga = new ImageAdapter(this, makePage());

		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.activity_gallery);
		dialog.setTitle("Gallery");
		final GridView gridview = (GridView) dialog.findViewById(R.id.gridview);
		TextView back = (TextView) dialog.findViewById(R.id.prev_page);
		TextView next = (TextView) dialog.findViewById(R.id.next_page);

		gridview.setAdapter(imga);

		final Activity activity = this;

		// add functionality to the gridview icons
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View v,
					final int position, long id) {
				// these are the file options
				final Dialog dialog2 = new Dialog(activity);
				dialog2.setContentView(R.layout.gallery_opt);
				dialog2.setTitle("File Options");
				Button dialogButton2 = (Button) dialog2.findViewById(R.id.view_photo);
				// if button is clicked, close the custom dialog
				dialogButton2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog2.dismiss();
						Intent i = new Intent(
								Intent.ACTION_VIEW);
						File[] images = imga.getImages();
						// position is the index within the current page, not within the whole
						// folder.
						i.setDataAndType(Uri.parse("file:///"+images[position].getAbsolutePath()), "image/jpeg");
						startActivity(i);
					}
				});
				Button dialogButton21 = (Button) dialog2.findViewById(R.id.edit_photo);
				// if button is clicked, close the custom dialog
				dialogButton21.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog2.dismiss();
						File[] images = imga.getImages();
						// The gallery thumbnails are recycled and the grid is emptied before a
						// full image is loaded in their place.
						for (int i = 0; i < imga.bmps.length; i++) {
							if (imga.bmps[i] != null)
								imga.bmps[i].recycle();
						}
						parent.removeAllViewsInLayout();
						setImage(images[position].getName());
						dialog.dismiss();
					}
				});
				Button dialogButton22 = (Button) dialog2.findViewById(R.id.share_photo);
				// if button is clicked, close the custom dialog and send that picture
				dialogButton22.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog2.dismiss();
						sendPicture(imga.getImages()[position]);
					}
				});
				Button dialogButton23 = (Button) dialog2.findViewById(R.id.cancel_photo);
				// if button is clicked, close the custom dialog
				dialogButton23.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog2.dismiss();
					}
				});
				dialog2.show();
			}
		});

		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// make sure the current page can hold the object
				if (currPage > 0) {
					currPage--; // page number

					// reset the array backing the adapter
					File[] tmp = makePage();
					
					//if there is nothing to display
					if (tmp == null)
						currPage++;
					else {
						deleteAndSet(tmp, gridview);
						gridview.invalidateViews();
						gridview.setAdapter(imga);
					}
				}
			}
		});

		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// make sure the current page can hold the object
				currPage++; // page number

				// reset the array backing the adapter
				File[] tmp = makePage();
				
				//if there is nothing to display
				if(tmp == null)
					currPage--;
				else{
					deleteAndSet(tmp, gridview);
					gridview.invalidateViews();
					gridview.setAdapter(imga);
				}
			}
		});

		dialog.show();
	}
	
	/**
	 * Opens the filter picker; choosing a filter shows its options
	 * with a preview and applies it when confirmed.
	 * 
	 * @param view
	 */
	public void filterDialog(View view){
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.tmp_filters);
		dialog.setTitle("Filters");
		
		FilterImageAdapter imga = new FilterImageAdapter(this);
		
		final GridView gridview = (GridView) dialog.findViewById(R.id.f_gridview);
		
		gridview.setAdapter(imga);
		
		// add functionality to the gridview icons
		gridview.setOnItemClickListener(new OnItemClickListener()
		{
		    @Override
		    public void onItemClick(AdapterView<?> parent,
		            final View v, final int position, long id)
		    {
		    	lastUsed = position;
		    	dialog.setContentView(R.layout.tmp_filteroptions);	
		    	
		        final Button okButton = (Button) dialog.findViewById(R.id.run_filter);
		   
		        final ProgressBar wheel = (ProgressBar) dialog.findViewById(R.id.filter_pwheel);
		        
		        option1 = (SeekBar) dialog.findViewById(R.id.option1);
		        option2 = (SeekBar) dialog.findViewById(R.id.option2);
		        option3 = (SeekBar) dialog.findViewById(R.id.option3);
		        
		        TextView caption1 = (TextView) dialog.findViewById(R.id.caption1);
		        TextView caption2 = (TextView) dialog.findViewById(R.id.caption2);
		        TextView caption3 = (TextView) dialog.findViewById(R.id.caption3);
		        
		        preEdit = (ImageView) dialog.findViewById(R.id.preview_editing);
		        preOrig = (ImageView) dialog.findViewById(R.id.preview_picture);

		       
		    	// Both preview thumbnails are 100 px high and keep the source aspect ratio. For
		    	// example, a 486x648 image gives 486*100/648 = 75, so the thumbnail is 75x100. ed2
		    	// and bm2 stay untouched as the source for every preview, while ed3 and bm3 are
		    	// the copies the filters write into.
		    	ed2 = Bitmap.createScaledBitmap(editingBmp, editingBmp.getWidth()*100/editingBmp.getHeight(), 100, false);
                bm2 = Bitmap.createScaledBitmap(bm, bm.getWidth()*100/bm.getHeight(), 100, false);
                ed3 = ed2.copy(Bitmap.Config.ARGB_8888, true);
                // The case numbers below must follow the order of the filter grid, and they must
                // match both switch blocks in runFilterPreview and runFilter.
                bm3 = bm2.copy(Bitmap.Config.ARGB_8888, true);

		    	
		        switch(position)
		    	{
		    	case 0:
		        	caption1.setVisibility(View.VISIBLE);
		        	caption1.setText("Radius");
		        	option1.setVisibility(View.VISIBLE);
		        	option1.setMax(16);
		        	option1.setProgress(8);
		    		break;
		    	case 1:
		        	caption1.setVisibility(View.VISIBLE);
		        	caption1.setText("Strength");
		        	option1.setVisibility(View.VISIBLE);
		        	option1.setMax(6);
		        	option1.setProgress(3);
		    		break;
		    	case 2:
		        	caption1.setVisibility(View.VISIBLE);
		        	caption1.setText("Block Size");
		        	option1.setVisibility(View.VISIBLE);
		        	option1.setMax(40);
		        	option1.setProgress(20);
		    		break;
		    	case 3:
		    		break;
		    	case 4:
		        	caption1.setVisibility(View.VISIBLE);
		        	caption1.setText("Noise");
		        	option1.setVisibility(View.VISIBLE);
		        	option1.setMax(40);
		        	option1.setProgress(20);
		        	
		        	caption2.setVisibility(View.VISIBLE);
		        	caption2.setText("Brightness");
		        	option2.setVisibility(View.VISIBLE);
		        	option2.setMax(30);
		        	option2.setProgress(15);
		        	
		        	caption3.setVisibility(View.VISIBLE);
		        	caption3.setText("Contrast");
		        	option3.setVisibility(View.VISIBLE);
		        	option3.setMax(30);
		        	option3.setProgress(15);
		    		break;    		
		    	case 5:
		        	caption1.setVisibility(View.VISIBLE);
		        	caption1.setText("Opacity");
		        	option1.setVisibility(View.VISIBLE);
		        	option1.setProgress(255);
		        	
		        	caption2.setVisibility(View.VISIBLE);
		        	caption2.setText("Brightness");
		        	option2.setVisibility(View.VISIBLE);
		        	option2.setMax(30);
		        	option2.setProgress(15);
		        	
		        	caption3.setVisibility(View.VISIBLE);
		        	caption3.setText("Contrast");
		        	option3.setVisibility(View.VISIBLE);
		        	option3.setMax(30);
		        	option3.setProgress(15);
		    		break;
		    	case 6:
		        	caption1.setVisibility(View.VISIBLE);
		        	caption1.setText("Opacity");
		        	option1.setVisibility(View.VISIBLE);
		        	
		        	caption2.setVisibility(View.VISIBLE);
		        	caption2.setText("Brightness");
		        	option2.setVisibility(View.VISIBLE);
		        	option2.setMax(30);
		        	option2.setProgress(15);
		        	
		        	caption3.setVisibility(View.VISIBLE);
		        	caption3.setText("Contrast");
		        	option3.setVisibility(View.VISIBLE);
		        	option3.setMax(30);
		        	option3.setProgress(15);
		    		break;
		    	case 7:
		        	caption1.setVisibility(View.VISIBLE);
		        	caption1.setText("Opacity");
		        	option1.setVisibility(View.VISIBLE);
		        	
		        	caption2.setVisibility(View.VISIBLE);
		        	caption2.setText("Brightness");
		        	option2.setVisibility(View.VISIBLE);
		        	option2.setMax(30);
		        	option2.setProgress(15);
		        	
		        	caption3.setVisibility(View.VISIBLE);
		        	caption3.setText("Contrast");
		        	option3.setVisibility(View.VISIBLE);
		        	option3.setMax(30);
		        	option3.setProgress(15);
		    		break;
		    	case 8:
		        	caption1.setVisibility(View.VISIBLE);
		        	caption1.setText("Opacity");
		        	option1.setVisibility(View.VISIBLE);
		        	
		        	caption2.setVisibility(View.VISIBLE);
		        	caption2.setText("Brightness");
		        	option2.setVisibility(View.VISIBLE);
		        	option2.setMax(30);
		        	option2.setProgress(15);
		        	
		        	caption3.setVisibility(View.VISIBLE);
		        	caption3.setText("Contrast");
		        	option3.setVisibility(View.VISIBLE);
		        	option3.setMax(30);
		        	option3.setProgress(15);
		    		break;
		    	}
		        
		        val1 = option1.getProgress();
		        val2 = option2.getProgress();
		        val3 = option3.getProgress();
		        
		        // The first preview uses the default slider values captured just above.
		        runFilterPreview(lastUsed);
		        preEdit.setImageBitmap(ed3);
		        preOrig.setImageBitmap(bm3);
		        
		        option1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {			
					@Override
					public void onStopTrackingTouch(SeekBar arg0) { }		
					@Override
					public void onStartTrackingTouch(SeekBar arg0) { }			
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						val1 = progress;
						runFilterPreview(lastUsed);
						Log.d("value 1",""+val1);
					}
				});
		        option2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {			
					@Override
					public void onStopTrackingTouch(SeekBar arg0) { }		
					@Override
					public void onStartTrackingTouch(SeekBar arg0) { }				
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						val2 = progress;
						runFilterPreview(lastUsed);
						Log.d("value 2",""+val2);
					}
				});
		        option3.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {			
					@Override
					public void onStopTrackingTouch(SeekBar arg0) { }		
					@Override
					public void onStartTrackingTouch(SeekBar arg0) { }				
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						val3 = progress;
						runFilterPreview(lastUsed);
						Log.d("value 3",""+val3);
					}
				});
		        
		        okButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                    	wheel.setVisibility(View.VISIBLE);
                    	okButton.setVisibility(View.GONE);
                    	// The slider values are read again here so the full filter uses exactly
                    	// what the last preview showed.
                    	val1 = option1.getProgress();
                    	val2 = option2.getProgress();
                    	val3 = option3.getProgress();
                		// The full-size filter runs off the UI thread. mHandler was created on the
                		// UI thread, so the posted view update and dismiss run there once the
                		// filter is finished.
                		new Thread(
                				new Runnable(){
                					public void run(){
                						runFilter(wheel);
                						mHandler.post(new Runnable(){
                							public void run(){
                								editing.setImageBitmap(editingBmp);
                								img.setImageBitmap(bm);
                								dialog.dismiss();
                							}
                						});
                					}
                				}).start();
                    }
                });
		    	
		    }
		});
	
		dialog.show();
	}
	
	/**
	 * Each preview pass starts from fresh copies of the unfiltered thumbnails ed2 and bm2, so
	 * moving a slider never stacks one filter result on another. The previous copies are recycled
	 * first because they are replaced on every slider change.
	 */
	public void runFilterPreview(int focused){
		ed3.recycle();
        bm3.recycle();
        ed3 = ed2.copy(Bitmap.Config.ARGB_8888, true);
        bm3 = bm2.copy(Bitmap.Config.ARGB_8888, true);
		switch(focused)
        {
           case 0: Filters.blur(bm3, ed3, val1, false);
        	break;
           case 1: Filters.sharpen(bm3, ed3, val1, false);
        	break;
           case 2: Filters.pixelate(bm3, ed3, val1, false);
        	break;
           case 3: Filters.grayscale(bm3, ed3, false);
        	break;
           case 4: Filters.faded(bm3, ed3, val1, val2, val3, false);
        	break;
           case 5: Filters.darklight(bm3, ed3, val1, val2, val3, false);
        	break;
           case 6: Filters.chillout(bm3, ed3, val1, val2, val3, false);
        	break;
           case 7: Filters.sunrise(bm3, ed3, val1, val2, val3, false);
        	break;
           case 8: Filters.greenish(bm3, ed3, val1, val2, val3, false);
        	break;
        }
		preEdit.setImageBitmap(ed3);
        preOrig.setImageBitmap(bm3);
	}
	
	public void runFilter(View view){
 	        // This uses the same index order as runFilterPreview but works on the full-size
 	        // bitmaps. Its last argument is true where the preview passes false.
 	        switch(lastUsed)
 	        {
 	           case 0: Filters.blur(bm, editingBmp, val1, true);
 	        	break;
 	           case 1: Filters.sharpen(bm, editingBmp, val1, true);
 	        	break;
 	           case 2: Filters.pixelate(bm, editingBmp, val1, true);
 	        	break;
 	           case 3: Filters.grayscale(bm, editingBmp, true);
 	        	break;
 	           case 4: Filters.faded(bm, editingBmp, val1, val2, val3, true);
 	        	break;
 	           case 5: Filters.darklight(bm, editingBmp, val1, val2, val3, true);
 	        	break;
 	           case 6: Filters.chillout(bm, editingBmp, val1, val2, val3, true);
 	        	break;
 	           case 7: Filters.sunrise(bm, editingBmp, val1, val2, val3, true);
 	        	break;
 	           case 8: Filters.greenish(bm, editingBmp, val1, val2, val3, true);
 	        	break;
 	        }
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			if(resultCode == Activity.RESULT_OK){
				bm.recycle();

				String[] thumbColumns = { MediaStore.Images.Thumbnails._ID,
				  					     MediaStore.Images.Thumbnails.IMAGE_ID,
										 MediaStore.Images.Thumbnails.KIND,
				  					     MediaStore.Images.Thumbnails.DATA };
				
				String thumbSelection = MediaStore.Images.Thumbnails.KIND + "=" +
					MediaStore.Images.Thumbnails.MINI_KIND;
				
				String thumbSortOrder = MediaStore.Images.Thumbnails._ID + " DESC";

				// This takes the newest entries by descending _ID and assumes the first row is the
				// photo just taken. moveToFirst is used as is, with no check for an empty result.
				Cursor myCursor1 = this.managedQuery(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, 
						thumbColumns, thumbSelection, null, 
						thumbSortOrder);
				
				// Get thumbnails from first row (most recent photo)
				myCursor1.moveToFirst();
				long imageId = myCursor1.getLong(myCursor1.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.IMAGE_ID));
				
				
				String[] largeFileProjection = { MediaStore.Images.ImageColumns._ID,
												 MediaStore.Images.ImageColumns.DATA, };

				String largeFileSort = MediaStore.Images.ImageColumns._ID
				+ " DESC";
				Cursor myCursor2 = this
				.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						largeFileProjection, null, null, largeFileSort);
				myCursor2.moveToFirst();
				
				String largeImagePath = myCursor2.getString(myCursor2.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
				
				File img = new File(largeImagePath);
				Log.e("beep", img.getAbsolutePath());
				fileCounter++;
		    	
				// The camera photo is copied into the images folder under the next counter name,
				// and setImage then opens that copy.
				File img2 = new File(Const.IMAGES, "PFIMG_" + String.format("%04d", fileCounter) + ".jpg");
				Log.e("beep", img2.getAbsolutePath());

				// copy the latest photo into the images folder
				FileChannel src = null;
				FileChannel dst = null;
				try {
					src = new FileInputStream(img).getChannel();
				    dst = new FileOutputStream(img2).getChannel();
				    dst.transferFrom(src, 0, src.size());
				    Log.e("beep", "yay");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					closeAll(src, dst);
				}

		    	sender = img2.getName();
				
				setImage("PFIMG_" + String.format("%04d", fileCounter) + ".jpg");
			}
			break;
		case UPLOAD_PICTURE:
			if (resultCode == Activity.RESULT_OK) {
				Uri img = data.getData();

				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(img, proj, null,
						null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				
				String imgPath = cursor.getString(column_index);
				cursor.close();
				// A provider without a local file gives no path; that picture is copied like any other.
				if (imgPath == null)
					imgPath = "/";
				
				// This takes the name of the parent folder. For example, .../dir/pic.jpg gives
				// dir. If that is the images folder, the file is opened in place without making a
				// copy.
				String tmp = imgPath.substring(0, imgPath.lastIndexOf("/"));
				tmp = tmp.substring(tmp.lastIndexOf("/")+1);
				
				//is the image already in the images folder? if so open it directly, else copy it there first
				if (tmp.equals(Const.IMAGES.getName())){
					sender = imgPath.substring(imgPath.lastIndexOf("/")+1);
					setImage(sender);
				
				} else {
					InputStream in = null;
					FileOutputStream out2 = null;
					try {
						in = getContentResolver().openInputStream(img);


						fileCounter++;
				    	
				    	sender = "PFIMG_" + String.format("%04d", fileCounter) + ".jpg";
				    	
						//copy the image into the images folder
						File photo = new File(Const.IMAGES, sender);
						out2 = new FileOutputStream(photo);
						
						// The picked content is copied through its stream in 1 KB chunks until
						// read reports the end. setImage only runs when the copy did not throw.
						byte[] buffer = new byte[1024];		
						int len;
						while ((len = in.read(buffer)) > 0){						
							out2.write(buffer,0, len);
						}
				    	
				    	in.close();
				    	out2.close();
						setImage(sender);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						closeAll(in, out2);
					}
					
				}
			}
			break;
		}
	}
    
    @Override
    protected void onStop(){
    	super.onStop();
    	//save the count of how many files so far have been named
		SharedPreferences settings = getSharedPreferences(Const.PREFS, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("fileCtr", fileCounter);
		editor.commit();
    }

	
	/**
	 * setTabs(int tab) is a function that populates the tabs in the scroll menu.
	 * Being that these tabs correspond differently per category such as stickers
	 * and paints it contains two element of int type, the first to pick between
	 * sticker and the second is for tab number.
	 * 
	 * @param tab
	 */
	public void setTabs(int tab) {
		// find out which is currently on
		int ty = 0;
		if (paint.isOn())
			ty = Const.PAINTS;
		else if (sticker.isOn())
			ty = Const.STICKERS;
		final int type = ty;

		// index is copied per iteration so that each tab's listener opens its own tab.
		for (int i = 0; i < Const.TABS[type].length; i++) {
			
			//int holds the string sequence change image based on this property
			final int index = i;
			
			TextView tmp = new TextView(getApplicationContext());
			tmp.setText(Const.TABS[type][i]);
			tmp.setTextColor(Color.WHITE);
			tmp.setLayoutParams(new TableLayout.LayoutParams(
					TableLayout.LayoutParams.WRAP_CONTENT,
					TableLayout.LayoutParams.MATCH_PARENT, 1.0f));
			
			//this is the current holding tab
			if (i == tab) { 
				tmp.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.black_bar_flat));
			}
			else
			{
				tmp.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.gray_bar));				
			}
			// Used to update data contained on a click
			tmp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//update icons and update background images
					while (lis.getChildCount() > 0) {
						lis.removeView(lis.getChildAt(0));
					}
					for(int i=0; i<tabs.getChildCount(); i++)
					{
						tabs.getChildAt(i).setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.gray_bar));
					}
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.black_bar_flat));
					setScrollContents(type, index);
				}
			});
			tmp.setTypeface(font);
			tabs.addView(tmp);
		}
		setScrollContents(type, tab);
	}

	/**
	 * The function retrieves and sets the scroll bar contents. This is 
	 * pretty steight forward. 
	 * 
	 * @param type
	 * 		The curent type. 
	 * @param tab
	 * 		The current tab
	 */
	public void setScrollContents(final int type, final int tab) {
		
		// Remove all old icons
		while (lis.getChildCount() > 0) {			
			ImageView im = (ImageView) lis.getChildAt(0);
			recycleDrawable(im);
			lis.removeView(im);
		}

		// Add new icons for given tab in the group of icons
		int length = 0;
		// Paint tabs hold 8 icons and sticker tabs hold 7.
		if(type == Const.PAINTS)
			length = 8;
		else{
			length = 7;
		}
		for (int i = 0; i < length; i++) {
			// This is the number element of the current group
			final int index = i;
			ImageView tmp = new ImageView(getApplicationContext());
			tmp.setLayoutParams(new LayoutParams(128, LayoutParams.MATCH_PARENT));
			tmp.setPadding(0, 0, 0, 0);
			tmp.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.gray_back));
			tmp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (type == Const.PAINTS) {
						//the first paint icon is the eraser
						if(index == 0){
							isEraserOn = true;
						}else{
							isEraserOn = false;
						}
						current = paint.setIcon(tab, index);
					}
					else if (type == Const.STICKERS){
						current = sticker.setIcon(tab, index);
					}
					closeScroll(v);
				}
			});
			if (type == Const.PAINTS) {
				tmp.setImageBitmap(paintIcons.getNormal(tab, index));
			}
			else {	
				// The drawable name is built as prefix_tab_index. For example, tab 2 icon 5 gives
				// prefix_2_5. getIdentifier returns 0 when no such drawable exists.
				int id = getResources().getIdentifier(Const.TYPES_PREFIX[Const.STICKERS] +"_"+ tab +"_"+ index, "drawable", "com.sylazo.photofunapp");
				tmp.setImageBitmap(stickerIcons.getNormal(id));
			}
			lis.addView(tmp);
		}
	}
}
