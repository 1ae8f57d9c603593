/*
 * Shows the mailbox of the signed-in account; onCreate sends a device without an account to the
 * welcome screen, otherwise builds the drawer and the list and starts on the inbox. A refresh asks
 * FetchMessageTask for the current folder's mail since the last fetch date, converts and stores it
 * on a background thread, saves the fetch time and then hands back to the UI thread.
 * onUpdateRequested reads the stored messages off the UI thread and passes the result back to it.
 * The folder in use lives in the static FetchMessageApi.currentFolder, which the mark-as-read task
 * also receives. Long presses or icon taps open a selection mode whose action marks the chosen
 * messages read and reloads the list.
 */
package com.zenvotec.nwomail.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.zenvotec.nwomail.R;
import com.zenvotec.nwomail.adapter.MessagesAdapter;
import com.zenvotec.nwomail.app.NwoApplication;
import com.zenvotec.nwomail.authentication.AccountGeneral;
import com.zenvotec.nwomail.exceptions.NwoApiException;
import com.zenvotec.nwomail.mail.FetchMessageApi;
import com.zenvotec.nwomail.mail.FetchMessageListener;
import com.zenvotec.nwomail.mail.FetchMessageTask;
import com.zenvotec.nwomail.model.NwoMessage;
import com.zenvotec.nwomail.tasks.MarkAsReadTask;
import com.zenvotec.nwomail.util.NwoMailPreferences;
import com.zenvotec.nwomail.util.NwoUtil;
import com.zenvotec.nwomail.util.ProfileHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.mail.Message;

/**
 * The mailbox: the drawer with the account and its folders, and the messages of the current folder,
 * newest first. New mail is fetched over IMAP and stored before the list is read again.
 */
public class HomeActivity extends BaseCompatActivity implements Drawer.OnDrawerItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, MessagesAdapter.MessagesAdapterListener,
        MarkAsReadTask.OnMarkAsReadListener {

    /**
     * Static so the static updateMessageList can reach them; each onCreate replaces the adapter
     * and refresh view, while this list stays the same object that the adapter shows.
     */
    private static final List<NwoMessage> messages = new ArrayList<>();
    private static MessagesAdapter mAdapter;
    private static SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView recyclerView;
    private NwoMailPreferences preferences;
    private ActionMode actionMode;
    private ActionModeCallback actionModeCallback;

    /**
     * Shows the given messages. Runs on the UI thread.
     */
    static void updateMessageList(List<NwoMessage> newMessages) {
        // The list is refilled in place rather than replaced because the adapter holds a reference
        // to this exact object.
        messages.clear();
        messages.addAll(newMessages);
        mAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IProfile profile;
        try {
            profile = ProfileHelper.getNwoProfiles(this);
        } catch (NwoApiException e) {
            // no account on the device yet
            startActivity(new Intent(this, WelcomeActivity.class));
            // finish and return keep the rest of onCreate, including receiver registration, from
            // running; onDestroy still calls unRegisterBaseActivityReceiver, whose null check
            // makes that call do nothing.
            finish();
            return;
        }
        setContentView(R.layout.activity_home);
        registerBaseActivityReceiver();
        // The same profile then feeds the drawer header, so both show the account chosen here.
        AccountGeneral.setCurrentAccount(this, profile);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        AccountHeader header = ProfileHelper.getDrawerHeader(this, savedInstanceState, profile);
        ProfileHelper.getDrawer(this, toolbar, savedInstanceState, header);

        preferences = new NwoMailPreferences(this);
        // Each new home screen resets the shared folder to the inbox, whatever was shown before.
        FetchMessageApi.currentFolder = FetchMessageApi.INBOX;
        setTitle(FetchMessageApi.currentFolder);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        mAdapter = new MessagesAdapter(this, messages, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.fab).setOnClickListener(new HomeActivityClickListener(this));
        actionModeCallback = new ActionModeCallback();

        // Stored mail is shown straight away; the posted runnable runs later on the UI thread,
        // after onCreate has returned.
        onUpdateRequested();
        swipeRefreshLayout.post(new HomeActivityRefreshRunnable(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBaseActivityReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the message screen reloads the stored list; a back press
        // returns RESULT_CANCELED and leaves it as is.
        if (requestCode == ViewMessageActivity.REQ_READ_MESSAGE && resultCode == RESULT_OK) {
            onUpdateRequested();
        }
    }

    void onHomeButtonClick(View view) {
        startActivity(new Intent(this, SendMailActivity.class));
    }

    /**
     * Fetches the mail of the current folder received since the last fetch (on a first run, or
     * when an update is forced, the last 30 days), stores it and reads the list again.
     */
    void onRefreshRequested() {
        swipeRefreshLayout.setRefreshing(true);
        // Captured so the result is stored under the folder that was asked for, even if the user
        // switches folders before the callback arrives.
        final String folder = FetchMessageApi.currentFolder;
        long lastFetchDate = preferences.getLastFetchDate();
        if (NwoApplication.get().isForceUpdate()) {
            // The flag is cleared at once, so only this one refresh starts from 0; later refreshes
            // use the stored date again.
            lastFetchDate = 0;
            NwoApplication.get().setForceUpdate(false);
        }
        // Taken before the request starts, so mail arriving during the fetch still falls after the
        // next run's start date; it becomes each message's created time and the new last fetch
        // date.
        final Date fetchDate = new Date();
        FetchMessageTask task = new FetchMessageTask(this, folder, NwoUtil.parseLastFetchDate(lastFetchDate));
        task.setFetchMessageListener(new FetchMessageListener() {
            @Override
            public void onMessageFetched(Message[] messageList) {
                // A null array is how the task reports failure; the spinner is stopped here
                // because no reload follows. An empty array still goes through storeMessages and
                // advances the last fetch date.
                if (messageList == null) {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getBaseContext(), "Mail cannot be fetched right now, please try again later.", Toast.LENGTH_LONG).show();
                    return;
                }
                storeMessages(folder, messageList, fetchDate);
            }
        });
        task.execute();
    }

    private void storeMessages(final String folder, final Message[] messageList, final Date fetchDate) {
        // Conversion and the Room insert run on the AsyncTask pool, off the UI thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            List<NwoMessage> converted = new ArrayList<>();
            for (Message message : messageList) {
                try {
                    NwoMessage nwoMessage = FetchMessageApi.convertMessage(message);
                    nwoMessage.setFolder(folder);
                    nwoMessage.setColor(getRandomMaterialColor("400"));
                    nwoMessage.setCreated(fetchDate);
                    converted.add(nwoMessage);
                } catch (NwoApiException e) {
                    e.printStackTrace();
                }
            }
            // Inserted before the date is saved, so if the insert throws, the old date stays and
            // the next refresh asks for the same range again.
            NwoApplication.get().getDb().messagesDao().insertAll(converted.toArray(new NwoMessage[0]));
            preferences.setLastFetchDate(fetchDate.getTime());
            runOnUiThread(new HomeActivityUpdateRunnable(this));
        });
    }

    /**
     * Reads the stored messages of the current folder; Room does not allow that on the UI thread.
     */
    void onUpdateRequested() {
        final String folder = FetchMessageApi.currentFolder;
        // The DAO query runs on the pool thread; only the runnable built from its result runs on
        // the UI thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> runOnUiThread(new HomeActivityListRunnable(
                NwoApplication.get().getDb().messagesDao().getLastestMessages(folder, new Date()))));
    }

    @Override
    public void onRefresh() {
        onRefreshRequested();
    }

    /**
     * Stored mail of the new folder shows first, then a fetch for it starts.
     */
    private void showFolder(String folder) {
        FetchMessageApi.currentFolder = folder;
        setTitle(folder);
        onUpdateRequested();
        onRefreshRequested();
    }

    @Override
    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
        // Drawer identifiers 1 to 5 open folders and 6 opens settings; any other identifier does
        // nothing.
        switch ((int) drawerItem.getIdentifier()) {
            case 1:
                showFolder(FetchMessageApi.INBOX);
                break;
            case 2:
                showFolder(FetchMessageApi.SEND);
                break;
            case 3:
                showFolder(FetchMessageApi.DRAFT);
                break;
            case 4:
                showFolder(FetchMessageApi.TRASH);
                break;
            case 5:
                showFolder(FetchMessageApi.JUNK);
                break;
            case 6:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
        // false lets the drawer close
        return false;
    }

    @Override
    public void onIconClicked(int position) {
        onRowLongClicked(position);
    }

    @Override
    public void onMessageRowClicked(int position) {
        // While selection mode is open, a tap changes the selection instead of opening the
        // message.
        if (actionMode != null) {
            toggleSelection(position);
            return;
        }
        // The tapped message is put in the shared FetchMessageApi.currentMessage before the
        // message screen is started for a result.
        FetchMessageApi.currentMessage = messages.get(position);
        startActivityForResult(new Intent(this, ViewMessageActivity.class), ViewMessageActivity.REQ_READ_MESSAGE);
    }

    @Override
    public void onRowLongClicked(int position) {
        // The first long press opens selection mode; later ones only toggle rows.
        if (actionMode == null) {
            actionMode = startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position);
    }

    private void toggleSelection(int position) {
        mAdapter.toggleSelection(position);
        int count = mAdapter.getSelectedItemCount();
        // Removing the last selected row ends the mode, which runs onDestroyActionMode; otherwise
        // the title shows the count, e.g. "3".
        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
        }
    }

    @Override
    public void markedAsRead() {
        // Called when MarkAsReadTask reports back; rereads the stored list so the read state
        // shows.
        onUpdateRequested();
    }

    /**
     * The selection mode: taps add or remove messages, and its action marks them all read.
     */
    class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_action_mode, menu);
            // Pull-to-refresh stays off for as long as the mode is open and is turned back on in
            // onDestroyActionMode.
            swipeRefreshLayout.setEnabled(false);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False tells the mode that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.action_mark_read) {
                // The selected messages are collected before mode.finish, which ends the mode and
                // leads to the selection being cleared.
                MarkAsReadTask task = new MarkAsReadTask(HomeActivity.this, FetchMessageApi.currentFolder,
                        mAdapter.getSelectedMessages());
                task.setOnMarkAsReadListener(HomeActivity.this);
                task.execute();
                mode.finish();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Cleared so the next long press opens a new mode and row taps open messages again.
            actionMode = null;
            swipeRefreshLayout.setEnabled(true);
            recyclerView.post(new HomeActivityActionModeRunnable(this));
        }

        void onActionModeReady() {
            // clearSelections redraws every row, which removes the selection marks.
            mAdapter.clearSelections();
        }
    }
}
