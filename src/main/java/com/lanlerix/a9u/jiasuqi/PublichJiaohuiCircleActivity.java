/*
 * Screen for writing a post made of text plus either up to nine images or one video, optionally
 * tied to a church, which it hands to PublichLoadingActivity for upload. A grid adapter shows the
 * chosen media paths plus an add cell. The first tap asks for video or images, which fixes mode
 * and maxCount, and the picker results reach onActivityResult, which appends to mediaPaths. A
 * video with a high size-to-duration ratio is first re-encoded with FFmpeg behind a loading popup,
 * and its saved cover frame stands in the grid for the video. submitPublish checks the text, packs
 * paths and flags into extras and starts the upload screen as request 2003, whose result turns
 * submitting back on and closes this screen on success.
 */
package com.lanlerix.a9u.jiasuqi;

import toast.ToastUtil;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.circle.PublichLoadingActivity;
import com.example.threelibrary.model.CircleTagListEntity;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.IntentRouter;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.FileUtil;
import com.example.threelibrary.util.ImageEngine;
import com.example.threelibrary.view.SquareImage;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lanlerix.a9u.jiasuqi.jiaotang.cun.MyJiaoHuiListActivity;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

import com.lxj.xpopup.interfaces.OnConfirmListener;

import com.luck.picture.lib.config.PictureMimeType;

public class PublichJiaohuiCircleActivity extends DActivity {

    private GridView gridView;
    private TextView publishTagText;
    private ImageView syncAlbumIcon;
    private TextView syncTypeTitle;
    private LinearLayout syncAlbumLayout;
    private EditText contentEdit;
    private PublishGridAdapter adapter;
    private RelativeLayout tagLayout;
    private RelativeLayout tagLayoutClickable;
    /**
     * Grid cap: 9 in image mode and 1 once video is chosen; getCount and both pickers derive their
     * limits from it.
     */
    private int maxCount = 9;
    private boolean syncToGrowth = false;
    private List mediaPaths; // 放合并的媒体
    /**
     * -1 means nothing chosen yet, 1 means video, 3 means images; it decides what a grid tap and a
     * delete do.
     */
    private int mode = -1;
    private String tempKey;

    /**
     * Joined into publish_circle_tags by submitPublish; no shown code adds to it, so the string
     * sent is empty unless something else fills the list.
     */
    private ArrayList selectedTags = new ArrayList<CircleTagListEntity>();

    public Boolean needSelectTag = false; //帖子的领域教堂
    public String cunMId = null; //帖子的领域教堂
    /**
     * Cleared when a submit starts and set again when request 2003 returns, so a second tap on
     * submit while uploading does nothing.
     */
    private boolean canSubmit = true;

    /**
     * Kept so a delete in video mode can recycle both bitmaps.
     */
    private Bitmap thumbSmall;  // 视频缩略图
    private Bitmap thumbLarge;  // 视频缩略图
    private String videoPath;
    private String videoCoverPath = "";
    private String smallCoverPath = "";

    public LoadingPopupView loadingPopup;

    /**
     * Set from the last picked video and compared with mediaSize to decide whether to compress.
     */
    private long mediaLength; // 媒体时长
    private long mediaSize;

    /**
     * Assigned only in PublishImageClickListener, just before canDownLoad is called.
     */
    MediaTypeDialog picker; // 选择视频或图片的弹窗

    /**
     * Shows the media-type dialog; picker must already be assigned, or this throws a
     * NullPointerException.
     */
    @Override
    public void canDownLoadCallBack() {
        picker.show();
    }

    /**
     * Event 10012 carries the church picked elsewhere; its numeric mId is turned into a string id
     * and shown above the grid.
     */
    @Override
    public void doEvent(EventMessage msg) {
        if (msg.getCode().intValue() == 10012) {
            SuperBean cun = (SuperBean) msg.getData();
            if (selectedCun == null) {
                selectedCun = new LunBoItemBean();
            }
            selectedCun.setCunMId(cun.getmId() + "");
            selectedCun.setTitle(cun.getName());
            refreshTagView();
        }
        super.doEvent(msg);
    }

    public LunBoItemBean selectedCun = null;

    /**
     * Toggles between the chosen church (title, note, cancel button) and the "choose a church"
     * prompt. cunMId is copied only here and in onCreate; the cancel button clears selectedCun but
     * leaves cunMId, which is harmless because submitPublish sends fromCunId only while
     * selectedCun is set.
     */
    public void refreshTagView() {
        if (selectedCun != null) {
            findViewById(R.id.tag_type_title).setVisibility(View.VISIBLE);
            findViewById(R.id.tag_type_title_zhushi).setVisibility(View.VISIBLE);
            findViewById(R.id.tag_type_un_select).setVisibility(View.GONE);
            findViewById(R.id.cancel_tag).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tag_type_un_select)).setText("");
            ((TextView) findViewById(R.id.tag_type_title)).setText(selectedCun.getTitle());
            ((TextView) findViewById(R.id.tag_type_title_zhushi)).setText("（当前选择的教会）");

            // The listener is set again on each refresh; setOnClickListener replaces the old one,
            // so there is never more than one.
            findViewById(R.id.cancel_tag).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedCun = null;
                    refreshTagView();
                }
            });
            cunMId = selectedCun.getCunMId();

        } else {
            findViewById(R.id.tag_type_title).setVisibility(View.GONE);
            findViewById(R.id.tag_type_title_zhushi).setVisibility(View.GONE);
            findViewById(R.id.tag_type_un_select).setVisibility(View.VISIBLE);
            findViewById(R.id.cancel_tag).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tag_type_un_select)).setText("请选择教会");
            ((TextView) findViewById(R.id.tag_type_title)).setText("");
        }
    }

    /**
     * Cells are the media paths followed by one add cell, capped at maxCount.
     */
    class PublishGridAdapter extends BaseAdapter {

        private PublichJiaohuiCircleActivity getActivity() {
            return PublichJiaohuiCircleActivity.this;
        }

        /**
         * min(size + 1, maxCount): with 3 images and a cap of 9 there are 4 cells, the last being
         * the add cell; with 9 images there are 9 cells and no add cell; in video mode with a
         * cover present the single cell shows the cover.
         */
        @Override
        public int getCount() {
            return getMediaPaths().size() + 1 > getMaxCount() ? getMaxCount() : getMediaPaths().size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so each call inflates a fresh cell and binds new listeners
            // for its position.
            View view = getLayoutInflater().inflate(R.layout.publish_circle_grid_item, null);
            SquareImage imageView = view.findViewById(R.id.notice_pic_grid_item_pic);
            ImageView delView = view.findViewById(R.id.notice_pic_grid_item_del);
            delView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getMode() == 1) {
                        if (getThumbLarge() != null) {
                            getThumbLarge().recycle();
                            setThumbLarge(null);
                        }
                        if (getThumbSmall() != null) {
                            getThumbSmall().recycle();
                            setThumbSmall(null);
                        }
                        setVideoPath("");
                        setVideoCover("");
                        setSmallCover("");
                    }
                    // position is the value captured when the cell was built; notifyDataSetChanged
                    // below rebuilds every cell so later positions shift down by one.
                    getMediaPaths().remove(position);
                    // With no media left, the sync-to-album flag is reset and its checkbox
                    // unticked.
                    if (getMediaPaths().size() == 0) {
                        getSyncAlbumIcon().setImageResource(R.drawable.ic_checkbox_uncheckednew);
                        setSyncToGrowth(false);
                    }
                    notifyDataSetChanged();
                }
            });
            // The add cell is the one just past the last path, and it exists only while the list
            // is below the cap; it gets a dotted placeholder and no delete button.
            int curIndex = getMediaPaths().size();
            if (curIndex < getMaxCount() && position == curIndex) {
                imageView.setImageResource(R.drawable.add_photo_bg_dotted);
                delView.setVisibility(View.GONE);
            } else {
                delView.setVisibility(View.VISIBLE);
                Glide.with(thisActivity).load("file://" + getMediaPaths().get(position)).into(imageView);
            }
            // Each cell, add cell or not, gets a listener carrying its position; the listener
            // decides from mode and position whether anything opens.
            imageView.setOnClickListener(new PublishImageClickListener(this, position));
            return view;
        }
    }

    /**
     * Builds thumbnails for videoPath, saves the large one as the cover and appends it to the
     * grid; an empty or null path does nothing.
     */
    private void addVideoFromPath() {
        if (videoPath != null && videoPath.length() > 0) {  // 前边已确保只能添加一个视频
            thumbSmall = createVideoThumb(videoPath, 150, 150, MediaStore.Video.Thumbnails.MINI_KIND);
            thumbLarge = createVideoThumb(videoPath, 600, 600, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
            videoCoverPath = saveBitmapToFile(thumbLarge);
            getMediaPaths().add(videoCoverPath);
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }


    /**
     * Reads a frame from the video at the given kind and scales or crops it with extractThumbnail;
     * OPTIONS_RECYCLE_INPUT lets the source frame be recycled once the thumbnail is made.
     */
    private Bitmap createVideoThumb(String path, int width, int height, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
        if (bitmap == null) { // no frame can be read: no thumbnail
            return null;
        }
        // 600 acts as a flag for the large thumbnail: it keeps the frame's own size, so a 1280x720
        // frame stays 1280x720, while the small call yields a 150x150 crop from the middle.
        if (width == 600) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * Checks the text, joins media paths and tag ids with commas, and starts the upload screen;
     * the result arrives as request 2003.
     */
    public void submitPublish() {
        String content = contentEdit.getText().toString();
        if (content.length() < 1 && getMediaPaths().size() == 0) {
            if (videoPath == null || videoPath.length() == 0) {
                TrStatic.showToast("请输入内容");
                return;
            }
        }
        // The trimmed check also covers the one above: text of only spaces with no media and no
        // video is rejected too.
        if (content.trim().length() < 1 && getMediaPaths().size() == 0) {
            if (videoPath == null || videoPath.length() == 0) {
                TrStatic.showToast("请输入内容");
                return;
            }
        }
        // The limit counts UTF-16 chars of the untrimmed text, so 1201 chars, even if some are
        // spaces, are refused.
        if (content.length() > 1200) {
            TrStatic.showToast("字数过长，请限制在1200字以内");
            return;
        }
        // Paths are comma-joined with no trailing comma: ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg",
        // and an empty list gives "".
        StringBuffer mediaValue = new StringBuffer();
        for (int i = 0; i < getMediaPaths().size(); i++) {
            mediaValue.append(getMediaPaths().get(i));
            if (i < getMediaPaths().size() - 1) {
                mediaValue.append(",");
            }
        }
        StringBuffer tagsValue = new StringBuffer();
        for (int i = 0; i < selectedTags.size(); i++) {
            CircleTagListEntity tag = (CircleTagListEntity) selectedTags.get(i);
            tagsValue.append(tag.getId());
            if (i < selectedTags.size() - 1) {
                tagsValue.append(",");
            }
        }
        // Set before the intent is built and reset only in onActivityResult for 2003.
        canSubmit = false;


        // This runs after mediaValue is built, so the cover it appends reaches the next screen
        // only through publish_video_cover, not through publish_pic_list. A video whose cover is
        // already in the grid gets no second one.
        if (mode == 1 && getMediaPaths().size() == 0) {//添加视频封面
            addVideoFromPath();
        }

        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putString("publish_pic_list", mediaValue.toString());
        extras.putString("publish_pic_content", content);
        extras.putString("publish_circle_tags", tagsValue.toString());
        extras.putString("publish_video_path", videoPath);
        extras.putString("publish_video_cover", videoCoverPath);
        extras.putBoolean("publish_circle_to_growthphoto", syncToGrowth);
        extras.putInt("publish_circle_mode", mode);

        // Without a selected church no fromCunId extra is sent, even if cunMId still holds an
        // older id.
        if (selectedCun != null) {
            extras.putString("fromCunId", cunMId);
        }

        intent.setClass(thisActivity, PublichLoadingActivity.class);
        intent.putExtras(extras);
        startActivityForResult(intent, 2003);
    }

    /**
     * The picker is told how many slots remain: with 4 images and a cap of 9 it allows 5 more.
     */
    private void launchImagePicker() {
        TrStatic.selectImages(thisActivity, getMaxCount() - (mediaPaths == null ? 0 : mediaPaths.size()));
    }

    /**
     * Video picker whose result comes back as request code 4. Its count limit is cap minus current
     * paths, which is 1 right after video mode sets the cap to 1. Recording stops at 15 seconds
     * and the gallery accepts videos up to 1260 seconds.
     */
    private void launchVideoPicker() {
        com.luck.picture.lib.PictureSelector.create(thisActivity)
                .openGallery(PictureMimeType.ofVideo())
                .minSelectNum(1)
                .recordVideoSecond(15)
                .selectionMode(2)
                .maxSelectNum(getMaxCount() - (mediaPaths == null ? 0 : mediaPaths.size()))
                .isCamera(true)
                .imageEngine(ImageEngine.create())
                .videoMaxSecond(1260)
                .forResult(4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publich_circle);
        // Set before Minit, which takes this activity as an argument.
        hasEvenBus = true;

        Minit(this, false);
        tempKey = "fadfasdfa";
        publishTagText = (TextView) $(R.id.publish_tag_tv);
        mediaPaths = new ArrayList<String>();
        gridView = (GridView) $(R.id.publish_circle_grid);
        adapter = new PublishGridAdapter();
        gridView.setAdapter(adapter);
        tagLayout = (RelativeLayout) $(R.id.publish_tag_layout);
        syncAlbumLayout = (LinearLayout) $(R.id.publish_sync_album_layout);
        syncAlbumIcon = (ImageView) $(R.id.publish_sync_album);
        syncTypeTitle = (TextView) $(R.id.sync_type_title);

        contentEdit = (EditText) $(R.id.publish_circle_edit);

        // paramBundle is read after Minit. A fromCunId preselects that church with the given
        // title, and needSelectTag decides whether the church row is shown at all.
        if (paramBundle != null) {
            cunMId = paramBundle.getString("fromCunId");
            String cunTitle = paramBundle.getString("title");
            if (cunMId != null) {
                selectedCun = new LunBoItemBean();
                selectedCun.setCunMId(cunMId);
                selectedCun.setTitle(cunTitle);
            }
            refreshTagView();
            needSelectTag = paramBundle.getBoolean("needSelectTag");
        }

        // When a church is required, tapping the row opens the church list; otherwise the row is
        // hidden.
        if (needSelectTag) {

            tagLayoutClickable = (RelativeLayout) $(R.id.publish_tag_layout);
            tagLayoutClickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 跳转到教会选择
                    Intent intent = new Intent();
                    intent.setClass(thisActivity, MyJiaoHuiListActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            tagLayout = (RelativeLayout) $(R.id.publish_tag_layout);
            tagLayout.setVisibility(View.GONE);
        }
        $(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Outside run mode 6, a post that requires a church cannot be sent without one;
                // the user is sent to the church picker instead.
                if (TrStatic.getRunMode() != 6) {
                    if (selectedCun == null && needSelectTag) {
                        TrStatic.showToast("请选择要发布在哪个教堂");
                        IntentRouter.openChurchPicker();
                        return;
                    }
                }

                // Ignored while an earlier submit is still waiting for its 2003 result.
                if (getCanSubmit()) {
                    submitPublish();
                }


            }
        });


    }

    /**
     * Ends any FFmpeg run still going when the screen closes, if the app has FFmpeg.
     */
    @Override
    protected void onDestroy() {
        if (BaseApplication.instance.hasRxFFmpeg) {
            RxFFmpegInvoke.getInstance().exit();
        }
        super.onDestroy();
    }

    /**
     * Back during compression asks whether to stop it instead of leaving; otherwise back closes
     * the screen. For back, super.onKeyDown is never called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The confirm dialog's confirm listener shows the loading popup again after 200 ms;
            // its cancel listener dismisses the popup and ends FFmpeg, which stops the
            // compression.
            if (loadingPopup != null && loadingPopup.isShow()) {
                new com.lxj.xpopup.XPopup.Builder(thisActivity).asConfirm("提示", "是否取消上传视频", "取消上传", "继续等待", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadingPopup.show();
                            }
                        }, 200);
                    }
                }, new com.lxj.xpopup.interfaces.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadingPopup.dismiss();
                                if (BaseApplication.instance.hasRxFFmpeg) {
                                    RxFFmpegInvoke.getInstance().exit();
                                }
                            }
                        }, 200);
                    }


                }, false).show();
                // The screen stays open while the user decides.
                return false;
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Re-encodes videoPath to a smaller H.264/AAC file in the temp dir and, when done, uses it as
     * the video and its frame as the cover.
     */
    public void compressVideo() {
        File TMPFolder = new File(TrStatic.videoTempDir);
        if (!TMPFolder.exists() || !TMPFolder.isDirectory()) {
            TMPFolder.mkdirs();
        }
        // The temp dir is made, emptied by deleteDir and made again if deleteDir removed it, so
        // only the new output is kept.
        FileUtil.deleteDir(TMPFolder);
        if (!TMPFolder.exists() || !TMPFolder.isDirectory()) {
            TMPFolder.mkdirs();
        }
        File output = new File(TMPFolder, System.currentTimeMillis() + ".mp4");
        // The command is a list of arguments, so videoPath and the output path may contain spaces.
        // scale=480:-2 gives a width of 480 and an even height that keeps the aspect ratio. -y
        // overwrites an existing output.
        final String[] commands = {"ffmpeg", "-y", "-i", videoPath, "-c:v", "libx264", "-c:a", "aac", "-vf", "scale=480:-2", "-crf", "28", "-b:a", "128k", output.getPath()};
        final long start = System.currentTimeMillis();
        // The popup cannot be closed by back or an outside touch; back goes through onKeyDown,
        // which can cancel the run.
        loadingPopup = (LoadingPopupView) new com.lxj.xpopup.XPopup.Builder(thisActivity).dismissOnBackPressed(false).dismissOnTouchOutside(false).asLoading("视频转换中...").show();

        RxFFmpegInvoke.getInstance().runCommandAsync(commands, new RxFFmpegInvoke.IFFmpegListener() {
            @Override
            public void onFinish() {
                // Closing is posted 200 ms later, as in the other FFmpeg callbacks.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingPopup.dismiss();
                    }
                }, 200);
                ToastUtil.show("成功");
                // From here on, the compressed file replaces the picked one as videoPath and is
                // what publish_video_path sends.
                setVideoPath(output.getAbsolutePath());
                ToastUtil.show("cmdcdm间隔3" + (System.currentTimeMillis() - start));
                if (getVideoPath() != null) {
                    setThumbSmall(getVideoThumb(getVideoPath(), 150, 150,
                            MediaStore.Video.Thumbnails.MINI_KIND));
                    setThumbLarge(getVideoThumb(getVideoPath(), 600, 600,
                            MediaStore.Video.Thumbnails.FULL_SCREEN_KIND));
                    setVideoCover(saveBitmapToFile(getThumbLarge()));
                    setSmallCover(saveBitmapToFile(getThumbSmall()));
                    // The cover is appended to the grid and message 6 makes doHandler refresh the
                    // adapter.
                    getMediaPaths().add(getVideoCover());
                    sendMsg(6);
                }
            }

            @Override
            public void onProgress(final int progress, long progressTime) {
                ToastUtil.show("progressqq__" + progress);
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A progress of 0 leaves the title as it is.
                        if (progress > 0) {
                            loadingPopup.setTitle("视频转换中 " + progress + "%");
                        }
                    }
                }, 200);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(String message) {
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingPopup.dismiss();
                    }
                }, 200);
                ToastUtil.show("失败");
            }

        });

    }

    @Override
    public void doHandler(Message msg) {
        if (msg.what == 6) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
        super.doHandler(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3: picked images are turned into paths and appended after any already chosen.
        if (requestCode == 3) {
            if (data == null) {
                return;
            }
            List<String> list = new ArrayList<String>();
            List<LocalMedia> localMedias = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
            for (LocalMedia localmedia : localMedias) {
                list.add(TrStatic.getMediaPath(localmedia));
            }
            getMediaPaths().addAll(list);
            adapter.notifyDataSetChanged();
        } else if (requestCode == 4) {
            if (data == null) {
                return;
            }
            // Request 4: the last item in the result gives videoPath, duration and size.
            videoPath = "";

            List<LocalMedia> localMedias = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);

            for (LocalMedia localmedia : localMedias) {
                videoPath = TrStatic.getMediaPath(localmedia);
                mediaLength = localmedia.getDuration(); // 媒体时长
                mediaSize = localmedia.getSize();
            }

            // Size below 105 times the duration skips compression: a video of duration 10000 and
            // size 900000 stays as is (900000 < 1050000), while size 2000000 is compressed. A
            // duration of 0 always leads to compression.
            if (mediaSize < 105 * mediaLength) {// 码率较低时无需压缩
                if (videoPath != null) {
                    setThumbSmall(getVideoThumb(videoPath, 150, 150,
                            MediaStore.Video.Thumbnails.MINI_KIND));
                    setThumbLarge(getVideoThumb(videoPath, 600, 600,
                            MediaStore.Video.Thumbnails.FULL_SCREEN_KIND));
                    setVideoCover(saveBitmapToFile(getThumbLarge()));
                    setSmallCover(saveBitmapToFile(getThumbSmall()));
                    getMediaPaths().add(getVideoCover());
                    sendMsg(6);
                }
            } else {// 否则先压缩视频
                compressVideo();
            }

        } else if (requestCode == 2003) {
            // Turned back on before the null checks, so returning with no data still lets the user
            // submit again.
            canSubmit = true;
            if (data == null) {
                return;
            }
            // No extras means the upload was cancelled; a true "result" means it was sent, and the
            // screen closes.
            Bundle extras = data.getExtras();
            if (extras == null) {
                TrStatic.showToast("发布取消");
            } else if (extras.getBoolean("result")) {
                TrStatic.showToast("发布完毕");
                finish();
            } else {
                TrStatic.showToast("发布失败");
            }
        }
    }

    // 保存Bitmap并返回文件路径

    public String saveBitmapToFile(Bitmap bmp) {
        // Saving is delegated to TrStatic.saveBitmap; the returned path is what the cover fields
        // and grid hold.
        return TrStatic.saveBitmap(bmp);
    }

    private void setVideoCover(String path) {
        videoCoverPath = path;
    }

    private void setSmallCover(String path) {
        smallCoverPath = path;
    }

    private String getVideoCover() {
        return videoCoverPath;
    }

    private void setThumbSmall(Bitmap thumb) {
        thumbSmall = thumb;
    }

    private Bitmap getThumbSmall() {
        return thumbSmall;
    }

    private void setVideoPath(String path) {
        videoPath = path;
    }

    private void setThumbLarge(Bitmap thumb) {
        thumbLarge = thumb;
    }

    private void setMode(int mode) {
        this.mode = mode;
    }

    private void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    private int getMode() {
        return mode;
    }

    private int getMaxCount() {
        return maxCount;
    }

    private boolean getCanSubmit() {
        return canSubmit;
    }

    private void setSyncToGrowth(boolean check) {
        this.syncToGrowth = check;
    }

    private List getMediaPaths() {
        return mediaPaths;
    }

    private ImageView getSyncAlbumIcon() {
        return syncAlbumIcon;
    }

    private void openImagePicker() {
        launchImagePicker();
    }

    private void openVideoPicker() {
        launchVideoPicker();
    }

    private String getVideoPath() {
        return videoPath;
    }

    /**
     * Same as createVideoThumb, including the 600-width rule and a null result when no frame can
     * be read.
     */
    private Bitmap getVideoThumb(String path, int width, int height, int kind) {
        return createVideoThumb(path, width, height, kind);
    }

    private Bitmap getThumbLarge() {
        return thumbLarge;
    }

    /**
     * Holds the tapped cell's position and the adapter, through which it reaches the activity.
     */
    class PublishImageClickListener implements View.OnClickListener {

        PublishGridAdapter adapter;
        int position;

        PublishImageClickListener(PublishGridAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // Mode -1 is the first tap: it builds the video-or-image dialog and requests disk
            // permission, and the dialog is shown from canDownLoadCallBack.
            if (getMode() == -1) {
                if (adapter.getActivity().isFinishing()) {
                    return;
                }
                int[] selectStr = new int[]{R.string.publish_circle_video,
                        R.string.publish_circle_image};
                adapter.getActivity().picker = new MediaTypeDialog(adapter.getActivity().thisActivity, selectStr, new MediaTypeSelectListener(this));
                canDownLoad("需要使用到磁盘读写权限");
            } else if (getMode() == 1) {
                getMediaPaths().size();
                getMaxCount();
            } else if (getMode() == 3) {
                int curIndex = getMediaPaths().size();
                if (curIndex < getMaxCount() && position == curIndex) {

                    openImagePicker();
                }
            }
        }

    }

    /**
     * Applies the dialog choice: video or images.
     */
    class MediaTypeSelectListener implements MediaTypeDialog.OnSelectListener {

        PublishImageClickListener listener;

        MediaTypeSelectListener(PublishImageClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSelect(int selectStringId) {
            if (selectStringId == R.string.publish_circle_video) {
                // Choosing video limits the grid to one cell, which ends up holding the cover. The
                // limit is set before the picker opens, so it offers one video.
                listener.adapter.getActivity().setMode(1);
                listener.adapter.getActivity().setMaxCount(1);
                listener.adapter.getActivity().openVideoPicker();
            } else if (selectStringId == R.string.publish_circle_image) {
                // Images open the picker only if the tapped cell was the add cell; mode and cap
                // are set after, so the picker sees the cap that was current at the tap.
                int curIndex = listener.adapter.getActivity().getMediaPaths().size();
                if (curIndex < listener.adapter.getActivity().getMaxCount() && listener.position == curIndex) {
                    listener.adapter.getActivity().openImagePicker();
                }
                // Image mode raises the cap back to 9.
                listener.adapter.getActivity().setMode(3);
                listener.adapter.getActivity().setMaxCount(9);
            }
        }
    }

}
