package com.example.threelibrary.down;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.database.down.DownFile;
import com.example.threelibrary.util.TrStatic;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's downloads of one category, each with its Aria state and progress, redrawn as Aria
 * reports on its task. A subclass names the list in initConfig, gives its rows in getDownFiles and
 * installs or opens a row's file in onInstall. Aria reaches the subclass through its
 * $$DownloadListenerProxy class, found by the subclass's name.
 */
public class BaseDownActivity extends DActivity {
    public String emptyTip = "还没有下载";
    public String title = "下载";
    public int category;
    private BaseRecyclerAdapter<DownFile> adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down);
        initConfig();
        Minit(this);
        title_text.setText(title);
        emptyView = findViewById(R.id.empty_tip);
        emptyView.setText(emptyTip);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<DownFile>() {
            @Override
            protected int getLayoutId(DownFile item) {
                return R.layout.item_down;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<DownFile> list, DownFile item, int position, int viewType) {
                bindDownFile(holder, item);
            }
        });
        adapter.setOnItemClickListener((item, position, viewType) -> {
            DownFile downFile = (DownFile) item;
            if (downFile.getDownloadEntity() == null) {
                TrStatic.showToast(this, "下载任务已不存在");
            } else {
                onInstall(downFile, position);
            }
        });
        Aria.download(this).register();
        loadDownFiles();
    }

    @Override
    protected void onDestroy() {
        Aria.download(this).unRegister();
        super.onDestroy();
    }

    /** Reads the rows again and shows them, or the empty tip when there are none. */
    public void loadDownFiles() {
        List<DownFile> downFiles = getDownFiles();
        adapter.refresh(downFiles);
        emptyView.setVisibility(downFiles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void bindDownFile(SmartViewHolder holder, DownFile downFile) {
        DownloadEntity entity = downFile.getDownloadEntity();
        holder.setText(R.id.down_title, downFile.getTitle() == null ? downFile.fileName : downFile.getTitle());
        holder.setText(R.id.down_state, entity == null ? "任务已不存在" : stateText(entity.getState()));
        ProgressBar progress = holder.findView(R.id.down_progress);
        progress.setProgress(entity == null ? 0 : entity.getPercent());
        holder.setText(R.id.down_percent, (entity == null ? 0 : entity.getPercent()) + "%");
    }

    /** What Aria's task state means to the user. */
    public static String stateText(int state) {
        switch (state) {
            case DownloadEntity.STATE_COMPLETE:
                return "已完成，点击安装";
            case DownloadEntity.STATE_RUNNING:
                return "下载中";
            case DownloadEntity.STATE_STOP:
                return "已暂停";
            case DownloadEntity.STATE_FAIL:
                return "下载失败";
            case DownloadEntity.STATE_CANCEL:
                return "已取消";
            default:
                return "等待下载";
        }
    }

    /** Redraws the row of the task with the state and progress Aria reports. */
    private void showTask(DownloadTask task) {
        List<DownFile> list = adapter.getList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTaskId() == task.getEntity().getId()) {
                list.get(i).setDownloadEntity(task.getEntity());
                adapter.notifyItemChanged(i);
            }
        }
    }

    /** Sets emptyTip, title and category before the list is made. */
    public void initConfig() {
    }

    /** The rows to list, newest first, each with its Aria entity. */
    public List getDownFiles() {
        return new ArrayList<DownFile>();
    }

    /** The row's file was tapped. */
    public void onInstall(DownFile downFile, int position) {
    }

    public void onTaskRunning(DownloadTask task) {
        showTask(task);
    }

    public void onTaskStart(DownloadTask task) {
        showTask(task);
    }

    public void onTaskStop(DownloadTask task) {
        showTask(task);
    }

    public void onNoSupportBreakPoint(DownloadTask task) {
        showTask(task);
    }

    public void onTaskCancel(DownloadTask task) {
        showTask(task);
    }

    public void onTaskComplete(DownloadTask task) {
        showTask(task);
    }

    public void onTaskFail(DownloadTask task) {
        showTask(task);
    }
}
