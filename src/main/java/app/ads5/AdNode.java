/*
 * Holds the state of one ad node: a key and label fixed at construction, a list of child nodes, a
 * list of tracking events, its own config, and many mutable settings exposed through plain getters
 * and setters. Most int and float settings start at -1, the Boolean wrapper flags start null, and
 * the primitive flags start false. Events are filtered by key through findEventsByType. Items can
 * be replaced with setItems or merged with addItems, and getItems hands out a copy.
 */
package app.ads5;

import com.my.target.n;

import java.util.ArrayList;
import java.util.Iterator;

public final class AdNode {

    public final String key;
    public final String label;
    /**
     * Raw list filled only through addChild here, so the element type is not checked at compile
     * time.
     */
    public final ArrayList children;
    /**
     * Must hold only TrackingParams, because findEventsByType casts every element and any other
     * type would throw ClassCastException there.
     */
    public final ArrayList events;
    /**
     * Final and built once per node in the constructor, so getConfig always returns this same
     * instance.
     */
    public final AdConfig config;
    public float alpha;
    public float scale;
    /**
     * Wrapper Booleans start null and so have three states: null until a setter runs, then true or
     * false. Callers unboxing the getters' results must handle null.
     */
    public Boolean autoPlay;
    public Boolean looping;
    public Boolean muted;
    public Boolean active;
    public Boolean visible;
    public Boolean enabled;
    public Boolean started;
    public Boolean stopped;
    public Boolean paused;
    /**
     * Primitive, unlike the wrapper flags, so it reads false until setCompleted or setLoaded
     * changes it.
     */
    public boolean completed;
    public boolean loaded;
    public Boolean replayable;
    public TrackingEvent mediaData;
    public String url;
    public String title;
    /**
     * Not set in the constructor, so it starts at 0 rather than -1 like position and count.
     */
    public int index;
    public int count;
    public float aspectRatio;
    public int position;
    // Initialized but never read or written anywhere else.
    public int priority;
    public int sortOrder;
    public int maxCount;
    public Boolean expired;
    public Boolean ready;
    public n slot;
    /**
     * Has a getter but no setter, and addChild does not assign it, so it stays null unless the
     * public field is written directly.
     */
    public AdNode parent;
    /**
     * Null until setItems or addItems runs. Null and an empty list are different states for
     * getItems.
     */
    public ArrayList items;
    public ArrayList subBanners;

    /**
     * Gives position, priority, count, sortOrder and maxCount the value -1, and aspectRatio, scale
     * and alpha the value -1.0f. Every other field keeps its Java default.
     */
    public AdNode(final String nodeKey, final String nodeLabel) {
        super();
        children = new ArrayList<>();
        events = new ArrayList<>();
        config = AdConfig.of(DefaultConfig.DEFAULT);
        position = -1;
        priority = -1;
        count = -1;
        sortOrder = -1;
        maxCount = -1;
        aspectRatio = -1.0f;
        scale = -1.0f;
        alpha = -1.0f;
        key = nodeKey;
        label = nodeLabel;
    }

    public static AdNode create(final String nodeKey, final String nodeLabel) {
        return new AdNode(nodeKey, nodeLabel);
    }

    public static AdNode createNamed(final String s) {
        // The label is null, so a node built this way has only a key.
        return create(s, null);
    }

    public void setPosition(final int position) {
        this.position = position;
    }

    public void setReady(final Boolean ready) {
        this.ready = ready;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setItems(final ArrayList items) {
        // Stores the caller's list itself, so later changes to that list show up in this node.
        this.items = items;
    }

    public void setCompleted(final boolean completed) {
        this.completed = completed;
    }

    public Boolean getActive() {
        return this.active;
    }

    public void setReplayable(final Boolean replayable) {
        this.replayable = replayable;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public float getAlpha() {
        return this.alpha;
    }

    public void setIndex(final int index) {
        this.index = index;
    }

    public void setExpired(final Boolean expired) {
        this.expired = expired;
    }

    public Boolean getReady() {
        return this.ready;
    }

    public void setSortOrder(final int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setPaused(final Boolean paused) {
        this.paused = paused;
    }

    public Boolean getReplayable() {
        return this.replayable;
    }

    public void setStarted(final Boolean started) {
        this.started = started;
    }

    public Boolean getExpired() {
        return this.expired;
    }

    public void setVisible(final Boolean visible) {
        this.visible = visible;
    }

    public Boolean getPaused() {
        return this.paused;
    }

    public void setEnabled(final Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getStarted() {
        return this.started;
    }

    public void setAutoPlay(final Boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public Boolean getVisible() {
        return this.visible;
    }

    public void setLooping(final Boolean looping) {
        this.looping = looping;
    }

    public Boolean getEnabled() {
        return this.enabled;
    }

    public void setMuted(final Boolean muted) {
        this.muted = muted;
    }

    public int getIndex() {
        return this.index;
    }

    public AdConfig getConfig() {
        return this.config;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public int getMaxCount() {
        return this.maxCount;
    }

    public ArrayList getChildren() {
        return this.children;
    }

    public ArrayList getSubBanners() {
        return this.subBanners;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public String getTitle() {
        return this.title;
    }

    public Boolean getLooping() {
        return this.looping;
    }

    public Boolean getAutoPlay() {
        return this.autoPlay;
    }

    public boolean isCompleted() {
        return this.completed;
    }

    public int getCount() {
        return this.count;
    }

    public n getSlot() {
        return this.slot;
    }

    public int getPosition() {
        return this.position;
    }

    /**
     * Walks events in insertion order and collects each TrackingParams whose getKey equals s. The
     * result is always a new list, empty when nothing matches. For example, with events keyed
     * "start", "click" and "start", passing "start" returns the first and third in that order.
     */
    public ArrayList findEventsByType(final String s) {
        final ArrayList list = new ArrayList();
        final Iterator iterator = this.events.iterator();
        while (iterator.hasNext()) {
            final TrackingParams trackingParams = (TrackingParams) iterator.next();
            // Calling equals on s means a null type throws NullPointerException as soon as events
            // is non-empty, while a null key on an event simply fails to match.
            if (s.equals(trackingParams.getKey())) {
                list.add(trackingParams);
            }
        }
        return list;
    }

    public ArrayList getItems() {
        // Returns a shallow copy, so callers may change the list they get without touching this
        // node's items. The elements themselves are shared.
        if (this.items != null) {
            return new ArrayList(this.items);
        }
        return null;
    }

    public TrackingEvent getMediaData() {
        return this.mediaData;
    }

    public void setAlpha(final float alpha) {
        this.alpha = alpha;
    }

    public AdNode getParent() {
        return this.parent;
    }

    public void setMaxCount(final int maxCount) {
        this.maxCount = maxCount;
    }

    public Boolean getMuted() {
        return this.muted;
    }

    public void setSlot(final n slot) {
        this.slot = slot;
    }

    public float getAspectRatio() {
        return this.aspectRatio;
    }

    public void setStopped(final Boolean stopped) {
        this.stopped = stopped;
    }

    public float getScale() {
        return this.scale;
    }

    public void addItems(final ArrayList collection) {
        // When items is null the given list is adopted as it is, not copied, so a later addItems
        // appends into that caller's list. For example, addItems(a) then addItems(b) leaves items
        // pointing to a, with b's elements added to a.
        if (this.items == null) {
            this.items = collection;
        } else if (collection != null) {
            this.items.addAll(collection);
        }
    }

    public void setMediaData(final TrackingEvent mediaData) {
        this.mediaData = mediaData;
    }

    public void addChild(final AdNode adNode) {
        // Appends without checking for duplicates or null, and does not set the child's parent.
        this.children.add(adNode);
    }

    public void addEvent(final TrackingParams trackingParams) {
        this.events.add(trackingParams);
    }

    public String getUrl() {
        return this.url;
    }

    public void setAspectRatio(final float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setCount(final int count) {
        this.count = count;
    }

    public void setActive(final Boolean active) {
        this.active = active;
    }

    /**
     * Writes the subBanners field and keeps the caller's list reference without copying it.
     */
    public void setBanners(final ArrayList subBanners) {
        this.subBanners = subBanners;
    }

    public void setLoaded(final boolean loaded) {
        this.loaded = loaded;
    }

    public Boolean getStopped() {
        return this.stopped;
    }

    public void setScale(final float scale) {
        this.scale = scale;
    }
}
