/*
 * Keeps the push connection's host list for one network channel, along with the probe tasks that
 * rank it. The constructor rebuilds the list from a saved JSON snapshot when that snapshot is
 * younger than CACHE_DURATION and names only configured hosts; otherwise it uses the configured
 * addresses from SDKUrlConfig, and it then restores the HostPolicy counters from a second JSON
 * string. Each host gets a HostProbeTask keyed by its URL in tasks, and the rebuild methods hand
 * the hosts to policy through updateEntries. scheduleRefresh either runs probes now through
 * startTasks or leaves them to HostProbeTimer, and saveCache and saveConfig write the state back
 * to PushSettingsDb, with saveCache debounced through scheduleSave.
 */
package com.igexin.push.connect;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.util.log.CoreLogger;
import com.igexin.base64.ByteUtils;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.storage.PushSettingsDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HostListManager {
    /**
     * Log prefix: a fixed string joined to the fully qualified class name; getTag exposes it.
     */
    private static final String tag = H1e7ab8b2._se_v1("").intern() + HostListManager.class.getName();
    private Handler handler;
    /**
     * Wall-clock millis of the last probe round or save; 0 means none, which every age check
     * treats as long expired.
     */
    public long lastUpdateTime;
    /**
     * Probe tasks keyed by host URL, guarded by tasksLock. LinkedHashMap keeps insertion order,
     * which rebuildTasks relies on when it drops surplus tasks from the front.
     */
    public final Map<String, HostProbeTask> tasks = new LinkedHashMap<>();
    /**
     * Parsed hosts keyed by URL; guarded by entriesLock except while the constructor fills it.
     */
    public final Map<String, HostEntry> entries = new HashMap<>();
    private final Object entriesLock = new Object();
    private final Object tasksLock = new Object();
    public HostPolicy policy = new HostPolicy();
    /**
     * Orders map entries by host priority, which is the last probe's connect time, ascending.
     */
    private final Comparator<Map.Entry<String, HostEntry>> entryComparator = new Comparator<Map.Entry<String, HostEntry>>() {

        @Override
        public final int compare(Map.Entry<String, HostEntry> entry, Map.Entry<String, HostEntry> entry2) {
            return (int) (entry.getValue().getPriority() - entry2.getValue().getPriority());
        }
    };

    /**
     * Channel code, compared with HostListTiming.ChannelType to set task flags and pick the
     * storage slot.
     */
    public abstract int getChannel();

    /**
     * Listener handed to every probe task; startTasks fetches it anew on each run.
     */
    public abstract ProbeResultListener getProvider();

    public HostListManager(String cacheJson, String configJson) {
        JSONArray jSONArray = null;
        // With one configured host or none there is nothing to rank, so the defaults are used and
        // configJson is never read, leaving policy at its initial values.
        if (!SDKUrlConfig.hasMultipleXfr()) {
            loadDefaults();
            return;
        }
        if (TextUtils.isEmpty(cacheJson)) {
            loadDefaults();
        } else {
            // Malformed JSON leaves jSONObject null, which falls back to the defaults just as an
            // empty object does.
            JSONObject jSONObject = null;
            try {
                jSONObject = new JSONObject(cacheJson);
            } catch (JSONException unused) {
            }
            if (jSONObject == null || jSONObject.length() == 0) {
                loadDefaults();
            } else {
                String intern = H1e7ab8b2._se_v1("").intern();
                if (jSONObject.has(intern)) {
                    try {
                        // A missing or non-numeric timestamp keeps lastUpdateTime at 0, so the age
                        // check below rejects the snapshot.
                        this.lastUpdateTime = jSONObject.getLong(intern);
                    } catch (JSONException unused2) {
                    }
                }
                // Age counts in either direction. With CACHE_DURATION at 3,600,000 ms, a snapshot
                // saved 30 minutes ago (1,800,000) is kept and one saved 2 hours ago is dropped.
                // One stamped 30 minutes in the future after a clock change is also kept.
                if (Math.abs(System.currentTimeMillis() - this.lastUpdateTime) >= HostListTiming.CACHE_DURATION) {
                    loadDefaults();
                } else {
                    String intern2 = H1e7ab8b2._se_v1("").intern();
                    if (jSONObject.has(intern2)) {
                        try {
                            jSONArray = jSONObject.getJSONArray(intern2);
                        } catch (JSONException unused3) {
                        }
                    }
                    if (jSONArray == null || jSONArray.length() == 0) {
                        loadDefaults();
                    } else {
                        // parseUrls stops at the first object without a URL, so this list may be
                        // shorter than jSONArray.
                        List<String> list = parseUrls(jSONArray);
                        if (list.isEmpty()) {
                            loadDefaults();
                        } else {
                            // The snapshot is used only if every cached URL is still configured.
                            // Configured [a,b,c] and cached [a,b] give an intersection of size 2,
                            // equal to 2, so the cached entries load; cached [a,d] give [a], size
                            // 1, and the defaults load. A cached [a,a] also fails when a is
                            // configured once, since the intersection then holds a once.
                            List<String> defaultList = getDefaultList();
                            ArrayList arrayList = new ArrayList(defaultList);
                            arrayList.retainAll(list);
                            if (arrayList.size() != list.size()) {
                                CoreLogger.logMessage(tag + H1e7ab8b2._se_v1("").intern());
                                // The lists are emptied before the fallback; defaultList is a
                                // fresh copy from SDKUrlConfig, so the configured hosts are
                                // untouched.
                                arrayList.clear();
                                defaultList.clear();
                                list.clear();
                                loadDefaults();
                            } else {
                                CoreLogger.logMessage(tag + H1e7ab8b2._se_v1("").intern());
                                // Loads the full entries, including their saved probe fields,
                                // rather than bare URLs.
                                loadEntries(jSONArray);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when several hosts are configured, whichever source filled the list.
        if (!TextUtils.isEmpty(configJson)) {
            JSONObject jSONObject3 = null;
            try {
                jSONObject3 = new JSONObject(configJson);
            } catch (JSONException unused5) {
            }
            if (!(jSONObject3 == null || jSONObject3.length() == 0)) {
                String intern10 = H1e7ab8b2._se_v1("").intern();
                if (jSONObject3.has(intern10)) {
                    try {
                        // Each policy field is read on its own; a missing key or wrong type leaves
                        // that field at its prior value.
                        this.policy.retryCount = jSONObject3.getInt(intern10);
                    } catch (JSONException unused6) {
                    }
                }
                String intern11 = H1e7ab8b2._se_v1("").intern();
                if (jSONObject3.has(intern11)) {
                    try {
                        this.policy.lastSuccess = jSONObject3.getLong(intern11);
                    } catch (JSONException unused7) {
                    }
                }
                String intern12 = H1e7ab8b2._se_v1("").intern();
                if (jSONObject3.has(intern12)) {
                    try {
                        this.policy.lastFailure = jSONObject3.getLong(intern12);
                    } catch (JSONException unused8) {
                    }
                }
                String intern13 = H1e7ab8b2._se_v1("").intern();
                if (jSONObject3.has(intern13)) {
                    try {
                        // Unknown codes map to NORMAL through fromCode. Assigning mode directly
                        // skips setMode, so the changed flag is raised here by hand for ACTIVE.
                        this.policy.mode = HostPolicy.Mode.fromCode(jSONObject3.getInt(intern13));
                        if (this.policy.mode == HostPolicy.Mode.ACTIVE) {
                            this.policy.changed.set(true);
                        }
                    } catch (JSONException unused9) {
                    }
                }
            }
        }
    }

    /**
     * Empties the URL map only; policy's list and the tasks stay as they are.
     */
    private void clearEntries() {
        synchronized (this.entriesLock) {
            this.entries.clear();
        }
    }

    /**
     * True when getChannel() returns ChannelType.SECONDARY (2); the result picks the boolean slot
     * passed to PushSettingsDb in loadDefaults, saveCache and saveConfig.
     */
    private boolean isPrimary() {
        return getChannel() == HostListTiming.ChannelType.SECONDARY;
    }

    /**
     * Builds one entry from a cached JSON object. It returns null when the URL key is missing, and
     * fields whose keys are absent keep HostEntry's defaults. A present key holding the wrong type
     * throws JSONException to the caller.
     */
    private static HostEntry parseEntry(JSONObject jSONObject) throws JSONException {
        String intern = H1e7ab8b2._se_v1("").intern();
        if (!jSONObject.has(intern)) {
            return null;
        }
        HostEntry xfrEntry = new HostEntry();
        xfrEntry.setUrl(jSONObject.getString(intern));
        String intern2 = H1e7ab8b2._se_v1("").intern();
        if (jSONObject.has(intern2)) {
            xfrEntry.port = jSONObject.getInt(intern2);
        }
        String intern3 = H1e7ab8b2._se_v1("").intern();
        if (jSONObject.has(intern3)) {
            xfrEntry.ip = jSONObject.getString(intern3);
        }
        String intern4 = H1e7ab8b2._se_v1("").intern();
        if (jSONObject.has(intern4)) {
            xfrEntry.timeout = jSONObject.getLong(intern4);
        }
        String intern5 = H1e7ab8b2._se_v1("").intern();
        if (jSONObject.has(intern5)) {
            xfrEntry.timestamp = jSONObject.getLong(intern5);
        }
        String intern6 = H1e7ab8b2._se_v1("").intern();
        if (jSONObject.has(intern6)) {
            xfrEntry.available = jSONObject.getBoolean(intern6);
        }
        return xfrEntry;
    }

    /**
     * Collects each cached object's URL in order. The first element that is not an object or lacks
     * the key ends the loop, and the URLs read so far are returned, so [a, {}, c] yields [a].
     */
    private static List<String> parseUrls(JSONArray jSONArray) {
        ArrayList arrayList = new ArrayList();
        try {
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add(jSONArray.getJSONObject(i).getString(H1e7ab8b2._se_v1("").intern()));
            }
        } catch (Exception unused) {
        }
        return arrayList;
    }

    private void loadDefaults() {
        // Zero makes the list look stale: in scheduleRefresh, now minus 0 exceeds 7,196,400 ms, so
        // probing starts at once.
        this.lastUpdateTime = 0;
        boolean primary = isPrimary();
        // Stores a fixed value as this channel's saved snapshot, but only when the matching
        // PushConfig state field is non-null.
        String intern = H1e7ab8b2._se_v1("").intern();
        if (primary) {
            if (PushConfig.primaryChannelState != null) {
                PushSettingsDb.getInstance().setChannelState(intern, true);
            }
        } else if (PushConfig.secondaryChannelState != null) {
            PushSettingsDb.getInstance().setChannelState(intern, false);
        }
        List<String> defaultList = getDefaultList();
        ArrayList arrayList = new ArrayList();
        for (String url : defaultList) {
            // The port is the third element of ByteUtils.splitUrl's result; a non-numeric one
            // throws NumberFormatException out of this method.
            HostEntry xfrEntry = new HostEntry(url, Integer.parseInt(ByteUtils.splitUrl(url)[2]));
            // A single host has nothing to be ranked against, so it gets no probe task and tasks
            // stays empty.
            if (defaultList.size() > 1) {
                addTask(xfrEntry);
            }
            arrayList.add(xfrEntry);
        }
        this.policy.updateEntries(arrayList);
        // Clears the local copy only.
        defaultList.clear();
    }

    private static List<String> getDefaultList() {
        return SDKUrlConfig.getDefaultXfrList();
    }

    /**
     * Files a new probe task under the host's URL. A second host with the same URL replaces the
     * earlier task while keeping its position in the map. Because tasksLock is reentrant,
     * rebuildTasks can call this while holding it.
     */
    private void addTask(HostEntry xfrEntry) {
        HostProbeTask xfrTask = new HostProbeTask();
        // Marks the task primary when the channel is ChannelType.PRIMARY (1).
        xfrTask.primary = getChannel() == HostListTiming.ChannelType.PRIMARY;
        xfrTask.setProvider(getProvider());
        xfrTask.host = xfrEntry;
        synchronized (this.tasksLock) {
            this.tasks.put(xfrEntry.getUrl(), xfrTask);
        }
    }

    /**
     * Applies the constructor's cache rules with early returns: empty, malformed, stale or
     * unconfigured snapshots all fall back to loadDefaults.
     */
    private void loadCache(String cacheJson) {
        if (TextUtils.isEmpty(cacheJson)) {
            loadDefaults();
            return;
        }
        JSONArray jSONArray = null;
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject(cacheJson);
        } catch (JSONException unused) {
        }
        if (jSONObject == null || jSONObject.length() == 0) {
            loadDefaults();
            return;
        }
        String intern = H1e7ab8b2._se_v1("").intern();
        if (jSONObject.has(intern)) {
            try {
                this.lastUpdateTime = jSONObject.getLong(intern);
            } catch (JSONException unused2) {
            }
        }
        if (Math.abs(System.currentTimeMillis() - this.lastUpdateTime) >= HostListTiming.CACHE_DURATION) {
            loadDefaults();
            return;
        }
        String intern2 = H1e7ab8b2._se_v1("").intern();
        if (jSONObject.has(intern2)) {
            try {
                jSONArray = jSONObject.getJSONArray(intern2);
            } catch (JSONException unused3) {
            }
        }
        if (jSONArray == null || jSONArray.length() == 0) {
            loadDefaults();
            return;
        }
        List<String> parseUrls = parseUrls(jSONArray);
        if (parseUrls.isEmpty()) {
            loadDefaults();
            return;
        }
        List<String> defaultList = getDefaultList();
        ArrayList arrayList = new ArrayList(defaultList);
        arrayList.retainAll(parseUrls);
        if (arrayList.size() != parseUrls.size()) {
            CoreLogger.logMessage(tag + H1e7ab8b2._se_v1("").intern());
            arrayList.clear();
            defaultList.clear();
            parseUrls.clear();
            loadDefaults();
            return;
        }
        CoreLogger.logMessage(tag + H1e7ab8b2._se_v1("").intern());
        loadEntries(jSONArray);
    }

    /**
     * Key strings are resolved once before the loop rather than once per object.
     */
    private void loadEntries(JSONArray jSONArray) {
        String intern = H1e7ab8b2._se_v1("").intern();
        String intern2 = H1e7ab8b2._se_v1("").intern();
        String intern3 = H1e7ab8b2._se_v1("").intern();
        String intern4 = H1e7ab8b2._se_v1("").intern();
        String intern5 = H1e7ab8b2._se_v1("").intern();
        String intern6 = H1e7ab8b2._se_v1("").intern();
        String intern7 = H1e7ab8b2._se_v1("").intern();
        ArrayList arrayList = new ArrayList();
        try {
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                HostEntry xfrEntry;
                // An object that has the URL key is parsed in place, reading the same fields as
                // parseEntry.
                if (jSONObject.has(intern7)) {
                    xfrEntry = new HostEntry();
                    xfrEntry.setUrl(jSONObject.getString(intern7));
                    if (jSONObject.has(intern5)) {
                        xfrEntry.port = jSONObject.getInt(intern5);
                    }
                    if (jSONObject.has(intern4)) {
                        xfrEntry.ip = jSONObject.getString(intern4);
                    }
                    if (jSONObject.has(intern3)) {
                        xfrEntry.timeout = jSONObject.getLong(intern3);
                    }
                    if (jSONObject.has(intern2)) {
                        xfrEntry.timestamp = jSONObject.getLong(intern2);
                    }
                    if (jSONObject.has(intern)) {
                        xfrEntry.available = jSONObject.getBoolean(intern);
                    }
                } else {
                    xfrEntry = null;
                }
                if (xfrEntry != null) {
                    this.entries.put(xfrEntry.getUrl(), xfrEntry);
                } else {
                    // Without the URL key, getString throws, so this branch ends in the catch: the
                    // map is cleared and the list is rebuilt from the defaults instead of the
                    // snapshot.
                    try {
                        xfrEntry = createEntry(jSONObject.getString(intern7));
                    } catch (Exception e) {
                        CoreLogger.logMessage(tag + intern6 + e.toString());
                        this.entries.clear();
                        loadDefaults();
                        return;
                    }
                }
                if (xfrEntry != null) {
                    addTask(xfrEntry);
                    arrayList.add(xfrEntry);
                }
            }
            // The policy receives the list only after every object has parsed. An exception from
            // getJSONObject or a bad field type is logged and leaves policy unchanged, although
            // entries and tasks added so far remain.
            this.policy.updateEntries(arrayList);
        } catch (Exception e) {
            CoreLogger.logMessage(tag + intern6 + e.toString());
        }
    }

    /**
     * Applies the saved policy counters and mode to an existing instance, as the tail of the
     * constructor does.
     */
    private void applyConfig(String configJson) {
        if (!TextUtils.isEmpty(configJson)) {
            JSONObject jSONObject = null;
            try {
                jSONObject = new JSONObject(configJson);
            } catch (JSONException unused) {
            }
            if (!(jSONObject == null || jSONObject.length() == 0)) {
                String intern = H1e7ab8b2._se_v1("").intern();
                if (jSONObject.has(intern)) {
                    try {
                        this.policy.retryCount = jSONObject.getInt(intern);
                    } catch (JSONException unused2) {
                    }
                }
                String intern2 = H1e7ab8b2._se_v1("").intern();
                if (jSONObject.has(intern2)) {
                    try {
                        this.policy.lastSuccess = jSONObject.getLong(intern2);
                    } catch (JSONException unused3) {
                    }
                }
                String intern3 = H1e7ab8b2._se_v1("").intern();
                if (jSONObject.has(intern3)) {
                    try {
                        this.policy.lastFailure = jSONObject.getLong(intern3);
                    } catch (JSONException unused4) {
                    }
                }
                String intern4 = H1e7ab8b2._se_v1("").intern();
                if (jSONObject.has(intern4)) {
                    try {
                        this.policy.mode = HostPolicy.Mode.fromCode(jSONObject.getInt(intern4));
                        if (this.policy.mode == HostPolicy.Mode.ACTIVE) {
                            this.policy.changed.set(true);
                        }
                    } catch (JSONException unused5) {
                    }
                }
            }
        }
    }

    /**
     * Bare entry from a URL: only the URL and the parsed port are set, so its probe fields keep
     * their defaults.
     */
    private static HostEntry createEntry(String url) {
        HostEntry xfrEntry = new HostEntry();
        String[] splitUrl = ByteUtils.splitUrl(url);
        xfrEntry.setUrl(url);
        xfrEntry.port = Integer.parseInt(splitUrl[2]);
        return xfrEntry;
    }

    /**
     * Stores the entry in the URL map, then re-sorts the policy's list by current priorities and
     * points currentIndex back at the best host; the list keeps its current members.
     */
    public final void addEntry(HostEntry xfrEntry) {
        synchronized (this.entriesLock) {
            this.entries.put(xfrEntry.getUrl(), xfrEntry);
        }
        HostPolicy xfrPolicy = this.policy;
        synchronized (xfrPolicy.lock) {
            xfrPolicy.currentIndex = 0;
            Collections.sort(xfrPolicy.entryList, xfrPolicy.comparator);
        }
    }

    /**
     * Returns true when the list is older than twice CACHE_DURATION less 3600 ms (7,196,400 ms),
     * marking the timer running without scheduling it. Otherwise it arms HostProbeTimer once, for
     * the time left until one CACHE_DURATION of age, and returns false.
     */
    private boolean shouldSkipRefresh() {
        long abs = Math.abs(System.currentTimeMillis() - this.lastUpdateTime);
        if (abs >= (HostListTiming.CACHE_DURATION * 2) - 3600) {
            CoreLogger.logMessage(tag + H1e7ab8b2._se_v1("").intern() + (HostListTiming.CACHE_DURATION / 1000) + H1e7ab8b2._se_v1("").intern());
            HostProbeTimer.running.set(true);
            return true;
        }
        // getAndSet lets only the first caller schedule; while running stays set, later calls
        // leave the pending timer alone.
        if (!HostProbeTimer.running.getAndSet(true)) {
            // The delay is the distance to one CACHE_DURATION of age: 30 minutes old (1,800,000
            // ms) gives 1,800,000 ms, and 83 minutes old (4,980,000 ms) gives |3,600,000 −
            // 4,980,000| = 1,380,000 ms.
            long abs2 = Math.abs(HostListTiming.CACHE_DURATION - abs);
            HostProbeTimer.getInstance().schedule(abs2, TimeUnit.MILLISECONDS);
            CoreLogger.logMessage(tag + H1e7ab8b2._se_v1("").intern() + abs2);
        }
        return false;
    }

    /**
     * Probes at once when the list is older than 7,196,400 ms, else leaves it to HostProbeTimer;
     * after loadDefaults, lastUpdateTime is 0, so the first call probes immediately.
     */
    public final void scheduleRefresh() {
        boolean expired;
        long abs = Math.abs(System.currentTimeMillis() - this.lastUpdateTime);
        if (abs >= (HostListTiming.CACHE_DURATION * 2) - 3600) {
            CoreLogger.logMessage(tag + H1e7ab8b2._se_v1("").intern() + (HostListTiming.CACHE_DURATION / 1000) + H1e7ab8b2._se_v1("").intern());
            // Set without scheduling so that another caller's getAndSet sees true and arms no
            // timer while this one probes now.
            HostProbeTimer.running.set(true);
            expired = true;
        } else {
            if (!HostProbeTimer.running.getAndSet(true)) {
                long abs2 = Math.abs(HostListTiming.CACHE_DURATION - abs);
                HostProbeTimer.getInstance().schedule(abs2, TimeUnit.MILLISECONDS);
                CoreLogger.logMessage(tag + H1e7ab8b2._se_v1("").intern() + abs2);
            }
            expired = false;
        }
        if (!expired) {
            CoreLogger.logMessage(tag + H1e7ab8b2._se_v1("").intern());
        } else {
            CoreLogger.logMessage(tag + H1e7ab8b2._se_v1("").intern());
            startTasks();
        }
    }

    /**
     * Detaches the listener from every task and cancels it; the tasks stay in the map so
     * startTasks can reuse them.
     */
    public final void resetTasks() {
        synchronized (this.tasksLock) {
            for (Map.Entry<String, HostProbeTask> entry : this.tasks.entrySet()) {
                entry.getValue().setProvider(null);
                entry.getValue().cancelTask();
            }
        }
    }

    /**
     * Re-syncs tasks with the configured hosts, reusing task objects where it can. With four tasks
     * and two hosts, it stops and drops the two oldest and gives the other two the new entries;
     * with two tasks and three hosts, it reuses both and creates one more.
     */
    public final void rebuildTasks() {
        resetTasks();
        clearEntries();
        List<String> defaultList = getDefaultList();
        synchronized (this.tasksLock) {
            // The count taken before any removal; index < size then decides between reuse and
            // addTask.
            int size = this.tasks.size();
            if (defaultList.size() < size) {
                Iterator<Map.Entry<String, HostProbeTask>> it = this.tasks.entrySet().iterator();
                int size2 = size - defaultList.size();
                int i = 0;
                while (it.hasNext() && i < size2) {
                    it.next().getValue().stop();
                    it.remove();
                    i++;
                }
            }
            // Snapshot in insertion order, taken before the map is emptied, so task i pairs with
            // configured host i.
            ArrayList arrayList = new ArrayList(this.tasks.values());
            this.tasks.clear();
            ArrayList arrayList2 = new ArrayList();
            for (int index = 0; index < defaultList.size(); index++) {
                HostEntry xfrEntry = new HostEntry();
                String[] splitUrl = ByteUtils.splitUrl(defaultList.get(index));
                xfrEntry.setUrl(defaultList.get(index));
                xfrEntry.port = Integer.parseInt(splitUrl[2]);
                if (index < size) {
                    HostProbeTask xfrTask = (HostProbeTask) arrayList.get(index);
                    xfrTask.host = xfrEntry;
                    this.tasks.put(xfrEntry.getUrl(), xfrTask);
                } else {
                    addTask(xfrEntry);
                }
                arrayList2.add(xfrEntry);
            }
            // Replaces the policy list, which also puts currentIndex back to 0.
            this.policy.updateEntries(arrayList2);
        }
    }

    /**
     * Drops every task and leaves the policy with only the first configured host, so nothing
     * probes until tasks are rebuilt. Needs at least one configured host, since an empty list
     * makes get(0) throw IndexOutOfBoundsException.
     */
    public final void resetToDefault() {
        resetTasks();
        clearEntries();
        List<String> defaultList = getDefaultList();
        synchronized (this.tasksLock) {
            for (Map.Entry<String, HostProbeTask> entry : this.tasks.entrySet()) {
                // Stopped after resetTasks has already cancelled them, then discarded.
                entry.getValue().stop();
            }
            this.tasks.clear();
            ArrayList arrayList = new ArrayList();
            HostEntry xfrEntry = new HostEntry();
            String[] splitUrl = ByteUtils.splitUrl(defaultList.get(0));
            xfrEntry.setUrl(defaultList.get(0));
            xfrEntry.port = Integer.parseInt(splitUrl[2]);
            arrayList.add(xfrEntry);
            this.policy.updateEntries(arrayList);
            arrayList.clear();
        }
    }

    /**
     * Stamps the start of the round, then resets each host's probe data and submits its task to
     * the shared pool.
     */
    public final void startTasks() {
        this.lastUpdateTime = System.currentTimeMillis();
        synchronized (this.tasksLock) {
            for (Map.Entry<String, HostProbeTask> entry : this.tasks.entrySet()) {
                // The listener is fetched again because resetTasks cleared it.
                entry.getValue().setProvider(getProvider());
                if (entry.getValue().host != null) {
                    entry.getValue().host.reset();
                }
                HostProbeTask value = entry.getValue();
                // Locking on the class serializes pool creation across all managers and channels.
                synchronized (ProbeResultListener.class) {
                    // A task whose listener is null at this point is skipped and gets no future.
                    if (value.listener != null) {
                        // shared pool for all tasks, created on first use
                        if (HostProbeTask.executor == null) {
                            // Pool with no core threads and at most 12. The SynchronousQueue holds
                            // nothing, so a submit that finds 12 busy threads is rejected with
                            // RejectedExecutionException under the default policy. Idle threads
                            // end after 60 seconds.
                            HostProbeTask.executor = new ThreadPoolExecutor(0, 12, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
                        }
                        value.future = HostProbeTask.executor.submit(value.newRunnable());
                    }
                }
            }
        }
    }

    /**
     * Linear lookup under tasksLock; keys are compared with equals, so an unknown or null URL
     * returns null.
     */
    public final HostProbeTask getTask(String url) {
        synchronized (this.tasksLock) {
            for (Map.Entry<String, HostProbeTask> entry : this.tasks.entrySet()) {
                if (entry.getKey().equals(url)) {
                    return entry.getValue();
                }
            }
            return null;
        }
    }

    /**
     * Stamps now as lastUpdateTime and writes it together with each task's host as JSON; a host
     * whose toJson returns null is left out. An exception in the loop stops adding hosts, but
     * whatever was already put is still saved.
     */
    public final synchronized void saveCache() {
        this.lastUpdateTime = System.currentTimeMillis();
        JSONObject jSONObject = new JSONObject();
        JSONArray jSONArray = new JSONArray();
        synchronized (this.tasksLock) {
            try {
                jSONObject.put(H1e7ab8b2._se_v1("").intern(), this.lastUpdateTime);
                jSONObject.put(H1e7ab8b2._se_v1("").intern(), jSONArray);
                for (Map.Entry<String, HostProbeTask> entry : this.tasks.entrySet()) {
                    JSONObject json = entry.getValue().host.toJson();
                    if (json != null) {
                        jSONArray.put(json);
                    }
                }
            } catch (Exception unused) {
            }
        }
        // Empty only if the first put failed; otherwise the snapshot goes to the slot chosen by
        // isPrimary.
        if (jSONObject.length() > 0) {
            if (isPrimary()) {
                PushSettingsDb.getInstance().setChannelState(jSONObject.toString(), true);
            } else {
                PushSettingsDb.getInstance().setChannelState(jSONObject.toString(), false);
            }
        }
    }

    /**
     * Only ACTIVE mode triggers recovery. setMode(RESET) also clears the changed flag because
     * RESET is not ACTIVE, and then PushCore.instance.handleReset and
     * ConnectionController.resetAndSync(true) run in that order.
     */
    public final synchronized void handleRecovery() {
        HostPolicy xfrPolicy = this.policy;
        CoreLogger.logMessage(HostPolicy.LOG_PREFIX + H1e7ab8b2._se_v1("").intern() + xfrPolicy.mode);
        if (xfrPolicy.mode == HostPolicy.Mode.ACTIVE) {
            xfrPolicy.setMode(HostPolicy.Mode.RESET);
            PushCore.instance.handleReset();
            ConnectionController.resetAndSync(true);
        }
    }

    /**
     * Debounces saveCache: each call drops the pending save posted under its token and posts a new
     * one 5 seconds ahead, so calls at 0 s, 2 s and 4 s yield a single save near 9 s.
     */
    public final void scheduleSave() {
        synchronized (HostListManager.class) {
            // The background thread starts once per instance, under the class lock, so two
            // concurrent callers cannot both start one.
            if (this.handler == null) {
                HandlerThread handlerThread = new HandlerThread(H1e7ab8b2._se_v1("").intern());
                handlerThread.start();
                this.handler = new Handler(handlerThread.getLooper());
            }
        }
        // Removes only the callbacks and messages posted with this token.
        this.handler.removeCallbacksAndMessages(H1e7ab8b2._se_v1("").intern());
        this.handler.postAtTime(new Runnable() {

            @Override
            public final void run() {
                HostListManager.getTag();
                try {
                    // Throwables are swallowed so a failed save does not propagate out of the
                    // handler's looper.
                    HostListManager.this.saveCache();
                } catch (Throwable unused) {
                }
            }
        }, H1e7ab8b2._se_v1("").intern(), SystemClock.uptimeMillis() + 5000);
    }

    /**
     * Writes retryCount, lastSuccess, lastFailure and the mode code, the fields the constructor
     * restores from configJson, to the slot chosen by isPrimary.
     */
    public final synchronized void saveConfig() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(H1e7ab8b2._se_v1("").intern(), this.policy.retryCount);
            jSONObject.put(H1e7ab8b2._se_v1("").intern(), this.policy.lastSuccess);
            jSONObject.put(H1e7ab8b2._se_v1("").intern(), this.policy.lastFailure);
            jSONObject.put(H1e7ab8b2._se_v1("").intern(), this.policy.mode.code);
        } catch (Exception unused) {
        }
        if (jSONObject.length() > 0) {
            if (isPrimary()) {
                PushSettingsDb.getInstance().setChannelInfo(jSONObject.toString(), true);
            } else {
                PushSettingsDb.getInstance().setChannelInfo(jSONObject.toString(), false);
            }
        }
    }

    /**
     * Overwrites the saved snapshot in both channel slots with the same fixed value.
     */
    public static void resetCache() {
        PushSettingsDb pushSettingsDb = PushSettingsDb.getInstance();
        String intern = H1e7ab8b2._se_v1("").intern();
        pushSettingsDb.setChannelState(intern, true);
        PushSettingsDb.getInstance().setChannelState(intern, false);
    }

    /**
     * Used by the save runnable and by other classes for log lines.
     */
    public static String getTag() {
        return tag;
    }
}
