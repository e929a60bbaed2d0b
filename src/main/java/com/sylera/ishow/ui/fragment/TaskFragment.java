/*
 * Loads the task list over HTTP and shows it in a pull-to-refresh expandable list with a newcomer
 * group and a daily group. requestTasks and onRefresh both send HttpApi.requestTaskList with this
 * fragment as the callback. The loading and refreshing flags keep a second request from starting
 * while one is pending. loadComplete clears the flags, sorts the tasks with buildTaskGroups,
 * installs a fresh TaskListAdapter in the static taskAdapter and expands every group.
 */
package com.sylera.ishow.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.adapter.TaskListAdapter;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.bean.Task;
import com.sylera.ishow.bean.TaskItem;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import tv.qunxing.meimei.R;

public class TaskFragment extends BaseFragment implements ExpandableListView.OnGroupClickListener,
        PullToRefreshBase.OnRefreshListener<ExpandableListView>, ResultCallback<Result> {
    /**
     * Static, so TaskHandler reaches it as TaskFragment.taskAdapter; it stays null until the first
     * successful load and is replaced by each later one.
     */
    public static TaskListAdapter taskAdapter;
    private View rootView;
    private PullToRefreshExpandableListView pullToRefreshList;
    private ExpandableListView expandableListView;
    /**
     * Set while a pull-to-refresh waits for a response, so loadComplete knows to end the refresh
     * animation.
     */
    private boolean refreshing;
    /**
     * Set while a task request is pending; requestTasks and onRefresh check it to avoid sending
     * another, and loadComplete clears it.
     */
    private boolean loading;
    private List<TaskItem> taskItems = new ArrayList();
    private final int requestId = -16777183;
    /**
     * Handed to each TaskListAdapter; TaskHandler regroups tasks on messages with what 37.
     */
    private Handler handler = new TaskHandler(this);

    /**
     * Rebuilds taskItems in place, so an adapter already holding this list sees the change. Tasks
     * of type "new" go to the first group and "day" to the second; other types are dropped, and
     * getType must not be null. Empty groups are left out, so types [day, new, day] give two
     * groups of one and two tasks, while [day] alone gives only the daily group.
     */
    void buildTaskGroups(List<Task> list) {
        if (!this.taskItems.isEmpty()) {
            this.taskItems.clear();
        }
        TaskItem taskItem = new TaskItem();
        TaskItem taskItem2 = new TaskItem();
        taskItem.setGroupTaskTitle("新手任务");
        taskItem2.setGroupTaskTitle("日常任务");
        for (int i = 0; i < list.size(); i++) {
            Task task = list.get(i);
            if (task.getType().equals("new")) {
                taskItem.getTaskList().add(task);
            }
            if (task.getType().equals("day")) {
                taskItem2.getTaskList().add(task);
            }
        }
        if (taskItem.getTaskList().size() != 0) {
            this.taskItems.add(taskItem);
        }
        if (taskItem2.getTaskList().size() != 0) {
            this.taskItems.add(taskItem2);
        }
    }


    /**
     * Shows the loading view and sends only when no request is pending; the flag is raised after
     * sending.
     */
    final void requestTasks() {
        if (!this.loading) {
            showLoading();
            HttpApi.requestTaskList(this.requestClient, this.requestId, this);
            this.loading = true;
        }
    }

    private void expandAllGroups() {
        if (taskAdapter != null) {
            for (int i = 0; i < taskAdapter.getGroupCount(); i++) {
                if (this.expandableListView != null) {
                    this.expandableListView.expandGroup(i);
                }
            }
        }
    }

    private void setupListeners() {
        this.retryLayout.setOnClickListener(new RetryClickListener2(this));
    }

    @Override
    public void initViews() {
        this.pullToRefreshList = (PullToRefreshExpandableListView) this.rootView
                .findViewById(R.id.listview_task);
        this.expandableListView = (ExpandableListView) this.pullToRefreshList
                .getRefreshableView();
        this.expandableListView.setGroupIndicator(null);
        this.expandableListView.setDivider(null);
        this.expandableListView.setSelector(android.R.color.transparent);
        this.pullToRefreshList.setOnRefreshListener(this);
        this.expandableListView.setOnGroupClickListener(this);
        setupListeners();
    }

    /**
     * A pull during a pending load sends nothing but still raises both flags, so that load's
     * loadComplete ends the refresh animation.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ExpandableListView> pullToRefreshBase) {
        if (!this.refreshing) {
            if (!this.loading) {
                HttpApi.requestTaskList(this.requestClient, this.requestId, this);
            }
            this.refreshing = true;
            this.loading = true;
        }
    }

    /**
     * Clears the groups first so the list empties at once, then requests again; requestTasks does
     * nothing if a load is still pending.
     */
    public void reloadTasks() {
        if (taskAdapter != null) {
            this.taskItems.clear();
            taskAdapter.notifyDataSetChanged();
        }
        requestTasks();
    }

    @Override
    public void initData() {
    }

    @Override
    public void loadComplete(Result<Result> result) {
        // Flags are reset before the result is checked, so a failed or empty response still lets
        // retry and pull-to-refresh send a new request.
        if (this.refreshing) {
            this.pullToRefreshList.onRefreshComplete();
            this.refreshing = false;
        }
        this.loading = false;
        hideStatusViews();
        // A null result or code 404 shows the retry view; a result without a task list shows the
        // server message as the no-data text.
        if (result == null) {
            showRetry();
        } else if (result.getCode() == 404) {
            ToastUtils.showNetworkError(this.activity);
            showRetry();
        } else {
            List<Task> list = (List) result.getObject();
            if (list == null) {
                showNoData(new String[]{result.getMsg()});
                return;
            }
            buildTaskGroups(list);
            // A new adapter is built on each success, so its groups start collapsed and are
            // expanded right after.
            taskAdapter = new TaskListAdapter(this.taskItems, this.activity,
                    this.handler);
            this.expandableListView.setAdapter(taskAdapter);
            expandAllGroups();
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // Copies the inflated view into the base class field of the same name, which this class's
        // private rootView hides, before binding and the base call.
        super.rootView = this.rootView;
        bindView(this.rootView, this);
        super.onActivityCreated(bundle);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Runs for any request and result code and relies on taskAdapter having been set by a
        // successful load.
        taskAdapter.setShareDone();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_task, null);
        return this.rootView;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i,
                                long j) {
        // Returning true consumes group clicks, so the expanded groups cannot be collapsed.
        return true;
    }
}
