/*
 * A comment panel view that pages a server comment list into a RecyclerView and lets the user post
 * either a new comment or a reply to a comment or sub-comment. It also hides the collapsed input
 * strip while the soft keyboard is up. Callers set activityId, funId and displayMode, then call
 * init, which finds the input views and runs initViews to wire listeners, build the adapter, reset
 * the input and fetch page one. Item clicks fill the reply target fields, the submit button reads
 * them to choose between commitComment and commitSecondComment, and resetInput clears them after a
 * successful post. Paging state (pageNumber, lastId, loadedAll) goes back to page one on refresh
 * and after a post, and moves forward on load more.
 */
package com.example.threelibrary.ui.custom;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.CommentBean;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.model.SecontCommentBean;
import com.example.threelibrary.util.CommentListTextView;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.ScreenUtils;
import com.example.threelibrary.util.StringUtil;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.TextEditTextView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import toast.ToastUtil;

public class CommentLayout extends LinearLayout {
    private ImageView collectIcon;
    private ImageView collectedIcon;
    private BaseRecyclerAdapter adapter;
    private CommentLayout.OnCommentListener commentListener;
    public AdapterView.OnItemClickListener itemClickListener;
    public TextEditTextView msgEditText;

    public LinearLayout commentUpArea;
    /**
     * Holds every loaded CommentBean in display order; getComment clears it for page one and
     * appends to it on later pages, and the click handlers index it by adapter position.
     */
    List commentList=new ArrayList();
    int dataOffset = 0;
    /**
     * Null or "-1" means the next submit posts a new top-level comment; any other value is the mId
     * of the comment being answered.
     */
    String replyParentId =null;

    /**
     * -1 means no row is selected for a reply; a click stores the row's adapter position here.
     */
    int replyPosition=-1;
    int replyToId=0;
    String replyToUuid="";

    String editContent="";
    int pageNumber=1;
    /**
     * Starting value used before any comment is loaded; load more replaces it with the id of the
     * last loaded comment, and refresh or a new post puts it back.
     */
    int lastId= 999999999;

    RefreshLayout refreshLayout;
    /**
     * Set when a page comes back with fewer than 20 comments; while true, load more stops at once
     * and shows no more data.
     */
    private boolean loadedAll=false;
    /**
     * Lets the layout listener restore commentUpArea only when the keyboard goes from shown to
     * hidden, not on every layout pass.
     */
    private boolean keyboardVisible = false;
    private ViewGroup rootLayout;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    public Context context;

    /**
     * Either "all" or "top"; initViews and trimTopComments read it, so it must be set before init.
     */
    public String displayMode="all";
    public LinearLayout msgArea;//底部edittext区域
    public Button submitButton;//底部edittext区域
    public TextView msgEditTv;
    /**
     * activityId and funId go into every list and post request, so both must be set before init
     * triggers the first fetch.
     */
    public int activityId;
    public int funId;
    public LinearLayout noCommentArea;
    public LinearLayout moreCommentArea;

    /*
    * 评论部分有关的变量
    * */
    private boolean pendingRequest=false;
    public interface OnCommentListener {

    }
    /**
     * Only this constructor stores context; the two- and three-argument paths leave it null until
     * init assigns it.
     */
    public CommentLayout(Context context) {
        this(context,null);
        this.context=context;
    }

    public CommentLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }
    public CommentLayout(Context context, AttributeSet attrs,
                      int defStyle) {
        super(context,attrs,defStyle);
    }
    /**
     * Requests one page of comments using the current page number, lastId cursor, activity id and
     * fun id. Page one replaces the list and later pages append to it. refreshLayout and adapter
     * must already exist, so this can only run after initViews.
     */
    public void getComment() {
        RequestParams params = TrStatic.buildParams(TrStatic.baseUrl+"/commentList");
        params.addQueryStringParameter("page",pageNumber+"");
        params.addQueryStringParameter("lastId",lastId+"");
        params.addQueryStringParameter("id",activityId+"");
        params.addQueryStringParameter("fun",funId+"");

        TrStatic.sendRequest(params,new TrStatic.XCallBack(){

            @Override
            public void onCancelled(Callback.CancelledException cex)
            {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
            }

            @Override
            public void onFinished()
            {
                // onFinished runs after success, error or cancel, so both refresh and load-more
                // spinners stop even when the request fails.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(String result, int code) {
                // A code of 1 leaves the list untouched; only the spinners are stopped by
                // onFinished.
                if (code == 1) {
                    return;
                }
                CommentBean commentBean= JsonUtil.fromJson(result,CommentBean.class);
                List comments=commentBean.getDataList();

                // A full page of 20 leaves loadedAll false; a page of 7, for example, sets it, so
                // the next pull-up shows no more data.
                if(comments.size()<20){
                    //没有更多评论数据
                    loadedAll=true;
                }
                // Page one replaces rather than appends, so a refresh or the re-read after a post
                // does not duplicate comments.
                if(pageNumber==1){
                    commentList.clear();
                    commentList.addAll(comments);
                    adapter.refresh(commentList);
                    //没有评论的情况
                    noCommentArea.setVisibility(comments.size()==0 ? VISIBLE : GONE);
                }else{
                    commentList.addAll(comments);
                    adapter.loadMore(comments);
                }
                // Has an effect only in "top" mode; in "all" mode it changes nothing.
                trimTopComments();
            }
        });
    }
    /**
     * Treats the keyboard height as the root view height minus the visible window frame. Example:
     * screen height 2000 and status bar 60 give a threshold of 2000/4+60 = 560; a root of 2000
     * with a visible frame of 1100 gives 900, which is above 560, so the keyboard counts as shown.
     * The listener object is rebuilt on each call, but it is attached only once.
     */
    protected void setupKeyboardListener(int viewId) {
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(r);

                Point screenSize = ScreenUtils.getScreenSize(context);
                int statusBarHeight=ScreenUtils.getStatusBarHeight(context);
                int screenHeight = screenSize.y;

                int rootViewHeight = rootLayout.getRootView().getHeight();
                int keyboardHeight = rootViewHeight - (r.bottom - r.top);
                if (keyboardHeight > (screenHeight/4+statusBarHeight)) {
                    // 键盘可见
                    commentUpArea.setVisibility(GONE);
                    keyboardVisible = true;
                } else {
                    // 键盘不可见
                    if (keyboardVisible) {
                        commentUpArea.setVisibility(VISIBLE);
                        keyboardVisible = false;
                    }
                }
            }
        };
        // Guards against adding a second global layout listener when initViews runs more than
        // once.
        if(listenerAttached)return;
        // The id must belong to a view inside this layout, because the lookup goes through this
        // view's findViewById.
        rootLayout=findViewById(viewId);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        listenerAttached=true;
    }
    public void commitComment(CommentBean commentBean) {
        RequestParams params = TrStatic.buildParams("/postSquareCommit");
        // Content that is null, empty or only whitespace shows a toast and sends nothing.
        if (StringUtil.isEmpty(commentBean.getContent()) || commentBean.getContent().trim().length() == 0) {
            TrStatic.showToast("请输入评论内容");
            return;
        }
        params.addQueryStringParameter("content", commentBean.getContent());
        params.addQueryStringParameter("activity_id", activityId+"");
        params.addQueryStringParameter("fun", funId+"");
        postComment(params);
    }
    /**
     * Sends the comment or reply; once the server has it, the input is cleared and the list is read
     * again from its first page, which then holds it.
     */
    public void postComment(RequestParams params) {
        // Drops a second tap while a post is in flight; onFinished clears the flag whether the
        // post succeeds or fails.
        if (pendingRequest) {
            return;
        }
        pendingRequest = true;
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                // A code of 1 returns before parsing, so the typed text and the reply target are
                // kept.
                if (code == 1) {
                    return;
                }
                ResultBean<CommentBean> bean = JsonUtil.parseObject(result, CommentBean.class);
                // Any typeCode other than 1 means the server refused the post; its message is
                // shown and the input is kept so the user can retry.
                if (bean.getTypeCode() != 1) {
                    TrStatic.showToast(bean.getMsg());
                    return;
                }
                TrStatic.hideKeyboard(msgEditText);
                resetInput();
                // Resetting the cursor makes the following getComment read page one and replace
                // the list instead of appending.
                pageNumber = 1;
                lastId = 999999999;
                loadedAll = false;
                getComment();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TrStatic.showToast("评论失败，请检查网络");
            }

            @Override
            public void onFinished() {
                pendingRequest = false;
            }
        });
    }

    /**
     * Sends the same fields as commitComment plus parent_id, toId and toUuid. A reply to the top
     * comment itself carries toId 0 and toUuid "".
     */
    public void commitSecondComment(SecontCommentBean secontCommentBean) {
        if (StringUtil.isEmpty(secontCommentBean.getContent()) || secontCommentBean.getContent().trim().length() == 0) {
            TrStatic.showToast("请输入评论内容");
            return;
        }
        RequestParams params = TrStatic.buildParams("/postSquareCommit");
        params.addQueryStringParameter("content", secontCommentBean.getContent());
        params.addQueryStringParameter("activity_id", activityId+"");
        params.addQueryStringParameter("parent_id",secontCommentBean.getParentMId());
        params.addQueryStringParameter("toId",secontCommentBean.getToId() + "");
        params.addQueryStringParameter("toUuid",secontCommentBean.getToUuid()+"");
        params.addQueryStringParameter("fun", funId+"");
        postComment(params);
    }
    /**
     * 还原输入区域的状态，
     */
    public void resetInput() {
        //Default placeholder hint,"一起聊聊呗"
        //把回复的信息处理变量清空
        replyParentId =null;

        replyToId=0;
        replyPosition=-1;
        replyToUuid="";
        editContent="";
        // Clearing the text fires afterTextChanged, which turns the submit button grey again.
        msgEditText.setText("");
        msgEditText.setHint("一起聊聊呗");

    }

    /**
     * Expects init to have assigned msgEditTv, msgEditText, commentUpArea and submitButton first,
     * because listeners are attached to them here. It ends by resetting the input and fetching
     * page one.
     */
    public void initViews() {
        setupKeyboardListener(R.id.mComment);

        noCommentArea =findViewById(R.id.no_comment);
        moreCommentArea=findViewById(R.id.more_comment);
        collectIcon=findViewById(R.id.ic_comment_collect);
        collectedIcon=findViewById(R.id.ic_comment_collected);


        // The two icons swap visibility so only one shows at a time; the toggle is local to the
        // view and sends no request.
        collectedIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collectIcon.setVisibility(VISIBLE);
                collectedIcon.setVisibility(GONE);
            }
        });
        collectIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collectIcon.setVisibility(GONE);
                collectedIcon.setVisibility(VISIBLE);
            }
        });
        // Tapping the collapsed hint hides the strip, focuses the real input and toggles the soft
        // keyboard.
        msgEditTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commentUpArea.setVisibility(GONE);
                msgEditText.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) msgEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        msgArea=findViewById(R.id.msg_area);
        // "top" mode shows comments without the bottom input area.
        if(displayMode.equals("top")){
            msgArea.setVisibility(GONE);
        }


        //接下来的代码是刷新加载数据用的。
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // With both gestures off in "top" mode, the getComment at the end of initViews is the only
        // fetch.
        if(displayMode.equals("top")){
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableOverScrollBounce(false);
        }

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {

                // A zero delay still defers the work to a later pass of the message loop, after
                // the current callback returns.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Once everything is loaded, the page number is left unchanged and the
                        // footer switches to no more data.
                        if (loadedAll) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }

                        // Example: on page 1 with a last loaded comment id of 1520, the next
                        // request asks for page 2 with lastId=1520.
                        pageNumber++;
                        if (commentList.size() > 0) {
                            CommentBean last = (CommentBean) commentList.get(commentList.size() - 1);
                            lastId= last.getId();
                            getComment();
                        }
                    }
                }, 0);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // setNoMoreData(false) re-enables load more after an earlier
                // finishLoadMoreWithNoMoreData.
                pageNumber=1;
                lastId= 999999999;
                loadedAll=false;
                getComment();
                refreshLayout.setNoMoreData(false);
            }
        });

        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkLogin(true) gates both kinds of post; when it fails, nothing is sent.
                if(TrStatic.checkLogin(true) ){

                    // The reply target chosen by the last item click decides the path: with no
                    // target a new comment is posted, otherwise the reply goes to the stored
                    // parent, id and uuid.
                    if(StringUtil.isEmpty(replyParentId) ||"-1".equals(replyParentId)){
                        //没有回复，新留言
                        CommentBean comment = new CommentBean();
                        comment.setContent(msgEditText.getText().toString());
                        commitComment(comment);
                    }else {
                        //回复
                        SecontCommentBean reply = new SecontCommentBean();
                        reply.setContent(msgEditText.getText().toString());
                        reply.setParentMId( replyParentId);
                        reply.setToId( replyToId);
                        reply.setToUuid(replyToUuid);

                        commitSecondComment(reply);
                    }
                }
            }
        });

        msgEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // editContent mirrors the typed text; the grey or yellow button is only visual,
                // since the commit methods still reject blank content.
                editContent=msgEditText.getText().toString();
                if(editContent.length()<1){
                    submitButton.setBackgroundResource(R.drawable.commit_radius_grey_button);
                }else{
                    submitButton.setBackgroundResource(R.drawable.commit_radius_yellow_button);

                }
            }
        });
        // The custom edit text reports a keyboard dismissal here, which brings the collapsed strip
        // back.
        msgEditText.setOnKeyBoardHideListener(new TextEditTextView.OnKeyBoardHideListener() {
            @Override
            public void onKeyBoardHide(int mHeight, KeyEvent event) {
                commentUpArea.setVisibility(VISIBLE);
            }
        });
        msgEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the keyboard and restores the strip, covering cases where the
                // dismissal event does not fire.
                if (!hasFocus) {
                    TrStatic.hideKeyboard(v);
                    commentUpArea.setVisibility(VISIBLE);
                }
            }
        });

        moreCommentArea.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                throw new NullPointerException();
            }
        });

        noCommentArea.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
            }
        });

        RecyclerView recyclerView= findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A staggered grid with a single column acts as a plain vertical list.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // Replying to a top-level comment: position indexes commentList, which the adapter shares.
        // toId/toUuid go back to 0 and "", as a reply to the comment itself has no sub-comment target.
        CommentLayout.this.itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //设置正在回复的评论ID
                replyParentId = ((CommentBean) commentList.get(position)).getmId();
                replyToId = 0;
                replyToUuid = "";
                msgEditText.setHint("回复" + ((CommentBean) commentList.get(position)).getNickname());
                replyPosition = position;

                msgEditText.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) msgEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        };


        // The adapter is built over commentList and every row uses the same comment_item layout.
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<CommentBean>(commentList) {
            @Override
            protected int getLayoutId(CommentBean item) {
                return R.layout.comment_item;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder,final List<CommentBean> list,final CommentBean model,int position, final int index) {
                bindItem(holder,list,model,position, index);
            }
            // Fills a row from its CommentBean. The like buttons only change the model locally and
            // send no request; notifyItemChanged then rebinds the row, and the rebind swaps which
            // icon shows.
            protected void bindItem(SmartViewHolder holder,final List list,final CommentBean model,final int position, final int index) {
                holder.setText(R.id.nickname, model.getNickname());
                holder.setText(R.id.content, model.getContent());
                holder.setImage(R.id.header, model.getAvatar(), context);
                holder.setText(R.id.time, model.getCreated_at());
                holder.setText(R.id.comment_total, model.getLikes()+ "");
                // An islike of 0 shows the like button; any other value shows the unlike button.
                if(model.getIslike()==0) {
                    holder.findView(R.id.dellike).setVisibility(GONE);
                    holder.findView(R.id.dolike).setVisibility(VISIBLE);
                }
                else{
                    holder.findView(R.id.dellike).setVisibility(VISIBLE);
                    holder.findView(R.id.dolike).setVisibility(GONE);

                }


                holder.findView(R.id.more_fun).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrStatic.showToast("更多");
                    }
                });

                holder.findView(R.id.dellike).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TrStatic.checkLogin(true)) {
                            model.islike = 0;
                            // The count is clamped so that a count of 0 stays 0 instead of going
                            // negative.
                            model.likes = Math.max(0, model.likes - 1);
                            adapter.notifyItemChanged(position);
                        }
                    }
                });
                holder.findView(R.id.dolike).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TrStatic.checkLogin(true)) {
                            model.islike = 1;
                            model.likes = model.likes + 1;
                            adapter.notifyItemChanged(position);
                        }
                    }
                });


                //添加评论回复
                final String parentId=model.getmId();
                // Sub-comments are rendered as one CommentListTextView. When a sub-comment answers
                // another one (toId > 0), the target's nickname is found by matching toUuid
                // against the uuids in the same list.
                if(model.getSecontList().size()>0){
                    CommentListTextView commentListTextView
                            = holder.findView(R.id.commentlist);
                    commentListTextView.setVisibility(VISIBLE);
                    List<CommentListTextView.CommentInfo> commentData=new ArrayList<>();
                    for(int i=0;i<model.getSecontList().size();i++){
                        SecontCommentBean one=model.getSecontList().get(i);
                        if(one.getToId()>0){
                            String toUuid=one.getToUuid();
                            String toName="";
                            // Scans the whole list and keeps the last match; if no uuid matches,
                            // toName stays "" and an empty target name is shown.
                            for(SecontCommentBean scb:model.getSecontList()){
                                if(scb.getUuid().equals(toUuid)){
                                    toName=scb.getNickname();
                                }
                            }

                            commentData.add(new CommentListTextView.CommentInfo().setId(  one.getId()).setUuid(one.getUuid()).setContent(one.getContent()).setNickname(one.getNickname()).setToNickname(toName).setToUuid(toUuid));
                        }
                        else {
                            commentData.add(new CommentListTextView.CommentInfo().setId(one.getId()).setUuid(one.getUuid()).setContent(one.getContent()).setNickname(one.getNickname()));
                        }
                    }

                    commentListTextView.setData(commentData);
                    commentListTextView.setOnCommentClickListener(new CommentListTextView.OnCommentClickListener() {
                        @Override
                        public void onOtherClick(View view) {
                            ToastUtil.show("onOtherClick\r\n");
                        }

                        @Override
                        public void onToNickNameClick(int position, CommentListTextView.CommentInfo mInfo) {
                            ToastUtil.show("onToNickNameClick  position = [" + position + "], mInfo = [" + mInfo + "]\r\n");

                        }

                        @Override
                        public void onNickNameClick(int position, CommentListTextView.CommentInfo mInfo) {
                            ToastUtil.show("onNickNameClick  position = [" + position + "], mInfo = [" + mInfo + "]\r\n");
                        }

                        @Override
                        public void onCommentItemClick(int clickedPosition, CommentListTextView.CommentInfo mInfo) {
                            ToastUtil.show("onCommentItemClick  position = [" + clickedPosition + "], mInfo = [" + mInfo + "]\r\n");

                            //进行二次评论
                            replyParentId = parentId;
                            // Clicking a sub-comment sets the parent to this row's mId and the
                            // target to the clicked sub-comment, so the next submit sends
                            // commitSecondComment with a non-zero toId.
                            replyToId=mInfo.getId();
                            replyPosition = position;

                            replyToUuid=mInfo.getUuid();
                            msgEditText.setHint("回复"+mInfo.getNickname());
                            msgEditText.requestFocus();
                            InputMethodManager inputMethodManager = (InputMethodManager) msgEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                        }
                    });
                }
                else{
                    // Rows are recycled, so the reply list must be hidden explicitly; otherwise a
                    // row that last showed replies would keep showing them.
                    CommentListTextView commentListTextView=holder.findView(R.id.commentlist);
                    commentListTextView.setVisibility(GONE);
                }


            }
        });


        // tapping a comment answers it
        adapter.setOnItemClickListener(new itemclick.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position, int viewType) {
                // Passes the adapter position on with a null parent and view; the receiving
                // listener reads only the position.
                itemClickListener.onItemClick(null, null, position, position);
            }
        });

        // Sets the default hint and clears any reply target before the first fetch.
        resetInput();

        getComment();

    }
    /**
     * Must be called once after the layout is inflated and before any other method, since it
     * locates the input views and supplies the context that the two- and three-argument
     * constructors leave unset.
     */
    public void init(Context context) {
        msgEditTv=findViewById(R.id.msg_edit_tv);
        msgEditText = findViewById(R.id.msg_edit_text);
        commentUpArea=findViewById(R.id.comment_up);
        submitButton=findViewById(R.id.submit);

        this.context=context;
        initViews();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * In "top" mode, removes the entry at index 3 when the list has more than three entries and
     * reveals the more-comments area; an empty list reveals the no-comment area.
     */
    public void trimTopComments() {
        if(displayMode.equals("top")){
            if(commentList.size()>3){
                commentList.remove(3);
                moreCommentArea.setVisibility(VISIBLE);
            }
            if(commentList.size()==0){
                noCommentArea.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * The listener is only stored here.
     */
    public void setOnCommentListener(OnCommentListener listener) {
        commentListener = listener;
    }

    /**
     * Starts false and is set once setupKeyboardListener has attached its layout listener.
     */
    private boolean listenerAttached;
}
