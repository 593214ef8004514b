/*
 * Image picker over MediaStore images. It lists albums (buckets) from both external and internal
 * storage, shows the chosen album's images in a grid, and can take a new photo with the camera
 * app. In single mode a picked or captured image goes to WorkSpaceActivity, but only if its longer
 * side is at least 400 px. In multiple mode up to six paths collect in selectedPaths and are shown
 * in a horizontal list, and two or more are sent to PuzzleActivity. The listener objects are built
 * with this activity and reach back into its package-visible methods. onCreate must parse the
 * intent first, then bind views, then load albums.
 */
package com.torderio.amuseimage;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.torderio.adapter.AblumnListAdapter;
import com.torderio.adapter.ImageGridAdapter;
import com.torderio.adapter.SelectedGalleryAdapter;
import com.torderio.toolbox.AblumnItem;
import com.torderio.toolbox.DLog;
import com.torderio.toolbox.ShowMessage;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 图库界面
 * 
 */
public class GalleryActivity extends BaseActivity  {
	/**
	 * Enforced by addSelectedPath: the sixth path is accepted and the seventh is refused with a
	 * toast.
	 */
	public static final int MAX_SELECT_COUNT = 6;
	/**
	 * The intent extra under this key selects the mode. A missing extra or any other value keeps
	 * the SINGLE default.
	 */
	public static final String EXTRA_DATA_KEY = "data";
	public static final String VALUE_SINGLE = "single";
	public static final String VALUE_MULTIPLE = "multiple";
	/**
	 * Matched in onActivityResult to recognise the camera's return.
	 */
	private static final int REQUEST_CODE_CAPTURE = 3033;
	/**
	 * Only the DATA column (the file path) is read from these rows.
	 */
	private static final String[] PROJECTION_IMAGE 
			= new String[]{
				MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA,
			};
	/**
	 * The "distinct " prefix lands in the generated SELECT, so each bucket name comes back once
	 * per content URI.
	 */
	private static final String[] PROJECTION_BUCKET
			= new String[]{
				"distinct " + MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
			};
	enum SelectMode{
		SINGLE,MULTIPLE
	}
	
	/**
	 * The localized "all pictures" label. It names the synthetic first album, and queryImages and
	 * isSingleAllPics compare against it to mean "no bucket filter".
	 */
	private String allPicName = null;
	SelectMode selectMode = SelectMode.SINGLE;
	/**
	 * 相册列表数据
	 */
	ArrayList<AblumnItem> ablumnItems = null;
	/**
	 * 图片列表数据
	 */
	ArrayList<String> imagePaths = null;
	
	/**
	 * 当前选中相册index
	 */
	private int selectedAblumnIndex = 0;
	/**
	 * 选择相册pop
	 */
	PopupWindow ablumnPopup = null;
	/**
	 * 相册列表适配器
	 */
	AblumnListAdapter ablumnAdapter = null;
	
	/**
	 * 拍照图片的路径、文件及保存目录
	 */
	private String capturePath = null;
	private File captureFile = null;	
	/**
	 * The public DCIM directory with a trailing separator, set in onCreate. New captures are
	 * written here.
	 */
	private String captureDir = null;
	
	/**
	 * 选择的图片的路径集合，多选状态下生效
	 */
	private ArrayList<String> selectedPaths = null;
	/**
	 * alert文本，多选状态下生效
	 */
	private TextView alertText = null;
	/**
	 * HListView，多选状态下生效
	 */
	private HListView choiceListView = null;
	private GridView imageGridView = null;
	private Button confirmButton = null;
	/**
	 * 相册名称view
	 */
	private TextView ablumnNameView = null;
	/**
	 * 图库底部布局，多选状态下生效
	 */
	private LinearLayout bottomLayout = null;
	/**
	 * Anchor under which the album popup drops down.
	 */
	private RelativeLayout topBarLayout = null;
	private ImageGridAdapter imageGridAdapter = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Computed before anything else so that takePhoto always has a directory to write into.
		captureDir = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM).getPath() + File.separator;
		allPicName = getResources().getString(R.string.all_pic);
		setContentView(R.layout.activity_gallery);
		// parseIntent must come before initViews, which shows the bottom bar by mode. initViews
		// must come before loadAblumnList, which sets the grid adapter and the album name view.
		parseIntent();
		initViews();
		loadAblumnList();
		if (savedInstanceState != null) {
			// 重新创建的activity，保存图片绝对路径，防止回收时，丢失拍照保存的图片
			capturePath = savedInstanceState.getString("picPath");
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the same "picPath" key that onCreate reads back.
		outState.putString("picPath", this.capturePath);
	}
	
	/**
	 * 解析intent参数
	 * data
	 */
	private void parseIntent() {
		Bundle data = getIntent().getExtras();
		if (data != null) {
			String model = data.getString(EXTRA_DATA_KEY);
			if (VALUE_SINGLE.equals(model)) {
				this.selectMode = SelectMode.SINGLE;
			} else if (VALUE_MULTIPLE.equals(model)) {
				this.selectMode = SelectMode.MULTIPLE;
			}
		}
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		alertText = (TextView) findViewById(R.id.tv_gallery_alert);
		choiceListView = (HListView) findViewById(R.id.hlv_gallery_choice);
		imageGridView = (GridView) findViewById(R.id.gv_gallery_images);
		confirmButton = (Button) findViewById(R.id.btn_gallery_multiple_confirm);
		
		// 返回键
		((LinearLayout)findViewById(R.id.ll_gallery_top_back)).setOnClickListener(backClickListener);
		ablumnNameView = (TextView) findViewById(R.id.tv_ablumn_name);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_gallery_bottom);
		topBarLayout = (RelativeLayout) findViewById(R.id.rl_gallery_top);
		// Only multiple mode reveals the bottom bar. In single mode it keeps its visibility from
		// the layout.
		if (this.selectMode == SelectMode.MULTIPLE) {
			bottomLayout.setVisibility(View.VISIBLE);
		}
		// isSingleAllPics reads this text, so the first load starts in all-pictures mode.
		ablumnNameView.setText(allPicName);
		ablumnNameView.setOnClickListener(ablumnNameClickListener);
		imageGridView.setOnItemClickListener(gridItemClickListener);
		choiceListView.setOnItemClickListener(choiceItemClickListener);
		confirmButton.setOnClickListener(new GalleryButtonClickListener(this));
		bindScrollListener();
	}
	
	
	/**
	 * The capture path is recorded before the camera starts, so onSaveInstanceState and
	 * onActivityResult can find the file. Missing parent directories are created first.
	 */
	protected void takePhoto() {
		try {
			captureFile = new File(captureDir, createCaptureFileName());
			if (!captureFile.getParentFile().exists()) {
				captureFile.getParentFile().mkdirs();
			}
			capturePath = captureFile.getPath();
			// If no app handles the capture intent, the user is told by a toast.
			startActivityForResult(createCaptureIntent(captureFile),REQUEST_CODE_CAPTURE);
		} catch (ActivityNotFoundException e) {
			ShowMessage.toastMsg(getString(R.string.error_and_try));
		}
	}
	
	/**
	 * 创建相机Intent
	 */
	public static Intent createCaptureIntent(File photoFile) {
		// EXTRA_OUTPUT asks the camera to write the full image to this file URI. That is why
		// onActivityResult ignores the returned Intent and uses capturePath.
		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		return captureIntent;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. A cancelled capture leaves capturePath set but unused.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CAPTURE:
				// 发送广播通知图库更新
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(capturePath))));
				// A capture always goes to the work space, whatever the select mode. The scan
				// broadcast sent just before lets MediaStore index the new file.
				openWorkSpace(this.capturePath);
				break;
			default:
				break;
			}
		}
		
	}
	
	public String createCaptureFileName() {
		Date date = new Date(System.currentTimeMillis());
		// HH is the 24-hour hour, so 14:05:09 is written as 140509.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		// java.sql.Date extends java.util.Date, so SimpleDateFormat formats it directly. Two
		// captures within the same second get the same name.
		return dateFormat.format(date)+".jpg";
	}
	
	/**
	 * Works as a toggle: if the popup is showing it is dismissed, otherwise a new popup view is
	 * built. The adapter over ablumnItems is created once and reused. A non-null background
	 * together with outside-touchable lets a touch outside the popup close it.
	 */
	final void showAblumnPopup() {
		if (ablumnPopup != null && ablumnPopup.isShowing()) {
			ablumnPopup.dismiss();
		} else {
			View popupView = getLayoutInflater().inflate(
					R.layout.layout_gallery_ablumn_list_view, null);
			ListView ablumnListView = (ListView)popupView.findViewById(R.id.lv_ablumn_list);
			ablumnListView.requestFocus();
			if (ablumnAdapter == null) {
				ablumnAdapter = new AblumnListAdapter(getActivity(), ablumnItems);
			}
			ablumnListView.setAdapter(ablumnAdapter);
			/**
			 * item点击事件
			 */
			ablumnListView.setOnItemClickListener(new GalleryAlbumItemClickListener(this));
			int width = LayoutParams.MATCH_PARENT;
			int height = LayoutParams.WRAP_CONTENT;
			ablumnPopup = new PopupWindow(popupView,width,height);
			ablumnPopup.setFocusable(true);
			ablumnPopup.setBackgroundDrawable(new BitmapDrawable());
			ablumnPopup.setOutsideTouchable(true);
			ablumnPopup.showAsDropDown(topBarLayout);
		}
	}
	
	/**
	 * isSingleAllPics reads this view's text, so the grid adapter's flag follows whatever name was
	 * set before loadImagesOf runs.
	 */
	final void setAblumnName(String ablumnName){
		
		if (ablumnNameView != null) {
			ablumnNameView.setText(ablumnName);
		}
	};
	
	/**
	 * 加载相册列表
	 */
	private void loadAblumnList() {
		
		// Per-bucket items come first, external then internal, so the same bucket name can appear
		// once per URI. If any album exists, a synthetic all-pictures item is put in front of
		// them.
		ablumnItems = new ArrayList<AblumnItem>();
		queryAblumns(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		queryAblumns(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
		if (ablumnItems != null && ablumnItems.size() > 0) {
			// 加入所有图片
			AblumnItem allImage = new AblumnItem();
			allImage.ablumnName = allPicName;
			// A count(_data) projection yields a single aggregate row per URI. For example, 120
			// external and 5 internal images give a count of 125.
			Cursor externalAllCursor = getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"count(_data)"}, null, null, null);
			Cursor internalAllCursor = getContentResolver().query(
					MediaStore.Images.Media.INTERNAL_CONTENT_URI, new String[]{"count(_data)"}, null, null, null);
			if (externalAllCursor != null && externalAllCursor.moveToFirst()) {
				allImage.count = externalAllCursor.getInt(0);
			}
			if (internalAllCursor != null && internalAllCursor.moveToFirst()) {
				allImage.count += internalAllCursor.getInt(0);
			}
			if (externalAllCursor != null) {
				externalAllCursor.close();
			}
			if (internalAllCursor != null) {
				internalAllCursor.close();
			}
			// The all-pictures cover reuses the cover of the first real album.
			allImage.data = ablumnItems.get(0).data;
			ablumnItems.add(0, allImage);
		}
		// With no albums found, the grid gets no adapter and the title stays at the all-pictures
		// label.
		if (ablumnItems.size() > 0) {
			selectedAblumnIndex = 0;
			loadImagesOf(ablumnItems.get(selectedAblumnIndex).ablumnName);
			setAblumnName(ablumnItems.get(selectedAblumnIndex).ablumnName);
		}
	}
	
	/**
	 * 从系统中查询相册列表
	 */
	private void queryAblumns(Uri uri) {
		// Each distinct bucket name costs two more queries on the same URI. The first takes the
		// first row's path as the cover, in provider order. The second counts the rows. An error
		// in the cover query only leaves data null.
		Cursor bucketCursor = null;
		try {
			bucketCursor = getContentResolver().query(uri, PROJECTION_BUCKET,
					null, null, null);
			if (bucketCursor != null && bucketCursor.moveToFirst()) {
				do {
					AblumnItem ablumnItem = new AblumnItem();
					ablumnItem.ablumnName = bucketCursor.getString(bucketCursor
							.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

					Cursor allImageCursor = null;
					try {
						allImageCursor = getContentResolver().query(uri,
								PROJECTION_IMAGE,
								MediaStore.Images.Media.BUCKET_DISPLAY_NAME
										+ "=?", new String[] { ablumnItem.ablumnName }, null);
						if (allImageCursor.moveToFirst()) {
							ablumnItem.data = allImageCursor.getString(allImageCursor
									.getColumnIndex(MediaStore.Images.Media.DATA));
						}

					} catch (Exception e) {
						DLog.e("query image media error : " + e.getMessage());
					}finally{
						if (allImageCursor != null) {
							allImageCursor.close();
						}
					}
					
					// The variable is reset so that, if the count query throws before it is
					// assigned, the finally block does not close the cover cursor a second time.
					allImageCursor = null;
					try{
						allImageCursor = getContentResolver().query(uri,
								new String[] { "count(_data)" },
								MediaStore.Images.Media.BUCKET_DISPLAY_NAME
										+ "=?", new String[] { ablumnItem.ablumnName }, null);
						if (allImageCursor.moveToFirst()) {
							ablumnItem.count = allImageCursor.getInt(0);
						}
						// The item is added only after the count query succeeds, so a failing
						// count drops that album from the list.
						ablumnItems.add(ablumnItem);
					}catch(Exception e) {
						DLog.e("query image media error : " + e.getMessage());
					}finally {
						if (allImageCursor != null) {
							allImageCursor.close();
						}
					}
				} while (bucketCursor.moveToNext());
			}

		} catch (Exception e) {
			DLog.e("query ablumn error : " + e.getMessage());
		}finally{
			if (bucketCursor != null) {
				bucketCursor.close();
			}
		}
	}
	
	/**
	 * A new list is built each time: external paths first, then internal, each newest-first by
	 * DATE_MODIFIED. The result is two sorted runs, not one merged order.
	 */
	final void loadImagesOf(String ablumnName){
		imagePaths = new ArrayList<String>();
		queryImages(ablumnName, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		queryImages(ablumnName, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
		setImageAdapter();
	}
	
	/**
	 * 查询图片列表
	 * 
	 * @param ablumn 所属相册
	 */
	private void queryImages(String ablumn,Uri uri){
		
		Cursor imageCursor = null;
		try {
			// The all-pictures name skips the bucket filter and returns every image on the URI.
			if (allPicName.equals(ablumn)) {
				imageCursor = getContentResolver().query(
						uri, 
						PROJECTION_IMAGE, 
						null, 
						null, 
						MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			} else {
				imageCursor = getContentResolver().query(
						uri, 
						PROJECTION_IMAGE, 
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?", 
						new String[]{ablumn}, 
						MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			}
			// A null cursor throws here and is only logged, so imagePaths keeps only what was added
			// before.
			if(imageCursor.moveToFirst()){
				do{
					String path = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
					imagePaths.add(path);
				}while (imageCursor.moveToNext());
			}
		} catch (Exception e) {
			DLog.e("query image error : " + e.getMessage());
		} finally {
			if (imageCursor != null) {
				imageCursor.close();
			}
		} 
	}
	
	/**
	 * A new adapter is created on each load, and its third argument is decided at this moment.
	 */
	private void setImageAdapter(){
		imageGridAdapter = new ImageGridAdapter(
				this, imagePaths, isSingleAllPics());
		imageGridView.setAdapter(imageGridAdapter);
	}
	
	/**
	 * 是否单选 && 显示所有图片
	 */
	final boolean isSingleAllPics() {
		// Only single mode with the all-pictures title gives true. Any real album name, or
		// multiple mode, gives false.
		return this.selectMode == SelectMode.SINGLE
				&& this.ablumnNameView.getText().toString().equals(allPicName);
	}
	
	/**
	 * 添加选中项
	 */
	final void addSelectedPath(String path) {
		// The list is created on the first add. There is no duplicate check, so the same path can
		// be added twice.
		if (selectedPaths == null) {
			selectedPaths = new ArrayList<String>();
		}
		if (selectedPaths.size() < MAX_SELECT_COUNT) {
			selectedPaths.add(path);
		} else {
			ShowMessage.toastMsg("最多只能选择" + MAX_SELECT_COUNT + "张图片");
		}
	}
	
	/**
	 * 移出选中项
	 */
	void removeSelectedAt(int position) {
		// A position at or past the end is ignored, and so is any call before the list exists.
		if (selectedPaths != null && selectedPaths.size() > position) {
			selectedPaths.remove(position);
		}
	}
	
	/**
	 * 多选状态下，刷新已选图片view
	 */
	final void refreshSelectedView(){
		// Nothing happens until addSelectedPath has created the list. After that the label shows
		// either the count ("已选N张") or the hint, and the adapter is rebuilt each time.
		if (selectedPaths != null) {
			if (selectedPaths.size() > 0) {
				alertText.setText("已选"+ selectedPaths.size()+"张");
			}else{
				alertText.setText(R.string.gallery_hint_text);
			}
			selectedAdapter = new SelectedGalleryAdapter(this.getActivity(), selectedPaths);
			choiceListView.setAdapter(selectedAdapter);
		}
	}
	
	/**
	 * 单选状态下的图片选择
	 * 
	 * @param path 图片路径
	 */
	final void openWorkSpace(String path) {
	    // The path is passed under WorkSpaceActivity.dataKey only after the size check. Smaller
	    // images get a toast instead.
	    if(isImageBigEnough(path)){
	        Intent intent = new Intent(this.getActivity(), WorkSpaceActivity.class);
	        intent.putExtra(WorkSpaceActivity.dataKey, path);
	        this.getActivity().startActivity(intent);
	    }else{
	        ShowMessage.toastMsg(getString(R.string.bitmap_mini));
	    }
	    
	}
	
	/**
     * 多选状态下的图片选择
     */
    final void openPuzzle() {
        // Two to six paths can reach this point, since addSelectedPath caps the list at six. They
        // go under the "_data" extra.
        if (selectedPaths != null && selectedPaths.size() > 1) {
            Intent intent = new Intent(this.getActivity(), PuzzleActivity.class);
            intent.putStringArrayListExtra("_data", selectedPaths);
            this.getActivity().startActivity(intent);
        } else {
            ShowMessage.toastMsg("至少选择2张图片");
        }
    }
    
    /**
     * 图片最长边是否不小于400像素
     */
    private boolean isImageBigEnough(String imagePath){
        // inJustDecodeBounds reads only the header, so no pixels are allocated. An unreadable file
        // leaves the sizes at -1 and returns false. For example, 640x360 gives 640, which is
        // accepted; 300x399 gives 399, which is rejected.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds= true;
        BitmapFactory.decodeFile(imagePath,options);
        int max = Math.max(options.outWidth, options.outHeight);
        if(max>=400){
            return true;
        }
        
        return false;
    }
	
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // The adapter is detached and the grid's children cleared so the grid no longer refers to
	    // the adapter or its item views.
	    if(this.imageGridView!=null){
	        this.imageGridView.setAdapter(null);
	        this.imageGridView.removeAllViewsInLayout();
        }
	}
	
	/**
	 * 点击返回按钮监听器
	 */
	View.OnClickListener backClickListener = new GalleryBackClickListener(this);
	
	/**
	 * 选择图片监听器
	 */
	AdapterView.OnItemClickListener gridItemClickListener = new GalleryItemClickListener(this);
	
	/**
	 * Replaced on every refreshSelectedView call.
	 */
	private SelectedGalleryAdapter selectedAdapter = null;
	
	/**
	 * 多选状态下移除选中项的监听器
	 */
	it.sephiroth.android.library.widget.AdapterView.OnItemClickListener choiceItemClickListener = new GalleryChoiceItemListener(this);
	
	/**
	 * 点击相册按钮
	 */
	View.OnClickListener ablumnNameClickListener = new GalleryTitleClickListener(this);
	
	/**
	 * 绑定滚动监听
	 */
	private void bindScrollListener() {
        // With both flags true, image loads pause while the grid scrolls or flings and resume when
        // it stops. This relies on the loader initialised in AIApplication.
        final boolean pauseOnScroll = true;
        final boolean pauseOnFling = true;
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageGridView.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
    }
}
