/*
 * Holds the card data of one workout or plan: texts, pictures, level, length, progress and lock
 * state, most of it behind plain getters and setters. The two lock checks read the fields
 * directly: a videoLockType of 0 or an empty lockType means unlocked. copy overwrites every field
 * from another instance by reference, so lists, arrays and linked objects end up shared between
 * the two. The creatKey methods look up a field by a lower-case key string and return it as an
 * Object, as text, or written into a JSON element for module data. Each of them ignores its
 * Context argument.
 */
package com.google.gson.avo.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A workout or plan as lists and cards show it: names, texts, pictures, level, length and locks. */
public class WorkoutData implements Serializable {
    /**
     * Returned boxed as a Long for the key "id", while the other number fields come back as
     * Integer.
     */
    public long id;
    public int day;
    public String name = "";
    public String content = "";
    public String shortContent = "";
    public String coverImage = "";
    public String modImage = "";
    public String thumbnail = "";
    public String icon = "";
    /**
     * Has no default, so it stays null until set, and getIconbgColor returns this same array, not
     * a copy.
     */
    public int[] iconbgColor;
    /**
     * isVideoLockOpen treats 0 as open and every other value as locked.
     */
    public int times;
    public int minute;
    public int levelType;
    public String levelString = "";
    public int partid;
    public int categoryId;
    public int videoLockType;
    /**
     * Empty or null means no purchase lock in isIapLockOpen; any other text means locked.
     */
    public String lockType = "";
    public int progress;
    public int daysLeft;
    public int sessionCount;
    public String fromPageInfo = "";
    /**
     * Null until set; copy passes the same object along.
     */
    public DetailLink detailLink;
    /**
     * A raw List, so its element type is not checked here.
     */
    public List sportsDataList = new ArrayList();
    public List<Long> workoutListIds = new ArrayList<>();
    /**
     * Taken over by copy but not reachable through any key of creatKeyElementContent.
     */
    public app.explore.ExploreCache.ExploreItem tag;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShortContent() {
        return shortContent;
    }

    public void setShortContent(String shortContent) {
        this.shortContent = shortContent;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getModImage() {
        return modImage;
    }

    public void setModImage(String modImage) {
        this.modImage = modImage;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int[] getIconbgColor() {
        return iconbgColor;
    }

    public void setIconbgColor(int[] iconbgColor) {
        this.iconbgColor = iconbgColor;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getLevelType() {
        return levelType;
    }

    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }

    public String getLevelString() {
        return levelString;
    }

    public void setLevelString(String levelString) {
        this.levelString = levelString;
    }

    public int getPartid() {
        return partid;
    }

    public void setPartid(int partid) {
        this.partid = partid;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getVideoLockType() {
        return videoLockType;
    }

    public void setVideoLockType(int videoLockType) {
        this.videoLockType = videoLockType;
    }

    public String getLockType() {
        return lockType;
    }

    public void setLockType(String lockType) {
        this.lockType = lockType;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getDaysLeft() {
        return daysLeft;
    }

    public void setDaysLeft(int daysLeft) {
        this.daysLeft = daysLeft;
    }

    public int getSessionCount() {
        return sessionCount;
    }

    public void setSessionCount(int sessionCount) {
        this.sessionCount = sessionCount;
    }

    public String getFromPageInfo() {
        return fromPageInfo;
    }

    public void setFromPageInfo(String fromPageInfo) {
        this.fromPageInfo = fromPageInfo;
    }

    public DetailLink getDetailLink() {
        return detailLink;
    }

    public void setDetailLink(DetailLink detailLink) {
        this.detailLink = detailLink;
    }

    public List getSportsDataList() {
        return sportsDataList;
    }

    public void setSportsDataList(List sportsDataList) {
        this.sportsDataList = sportsDataList;
    }

    public List<Long> getWorkoutListIds() {
        return workoutListIds;
    }

    public void setWorkoutListIds(List<Long> workoutListIds) {
        this.workoutListIds = workoutListIds;
    }

    /** No video lock is set on this workout. */
    public boolean isVideoLockOpen() {
        return videoLockType == 0;
    }

    /** No purchase lock is named for this workout. */
    public boolean isIapLockOpen() {
        return lockType == null || lockType.isEmpty();
    }

    /** Takes every field of [other] (a card's workout, before a screen changes its day or name). */
    public void copy(WorkoutData other) {
        // Plain assignments: after the copy, both objects share iconbgColor, sportsDataList,
        // workoutListIds, detailLink and tag, so changing the contents of one of these changes
        // both. A null other throws NullPointerException.
        id = other.id; day = other.day; name = other.name; content = other.content;
        shortContent = other.shortContent; coverImage = other.coverImage; modImage = other.modImage;
        thumbnail = other.thumbnail; icon = other.icon; iconbgColor = other.iconbgColor;
        times = other.times; minute = other.minute; levelType = other.levelType;
        levelString = other.levelString; partid = other.partid; categoryId = other.categoryId;
        videoLockType = other.videoLockType; lockType = other.lockType; progress = other.progress;
        daysLeft = other.daysLeft; sessionCount = other.sessionCount; fromPageInfo = other.fromPageInfo;
        detailLink = other.detailLink; sportsDataList = other.sportsDataList;
        workoutListIds = other.workoutListIds; tag = other.tag;
    }

    public void setTag(app.explore.ExploreCache.ExploreItem tag) {
        this.tag = tag;
    }

    /**
     * The value the explore data names by [key], the lower-case name of one of this workout's
     * fields ("name", "content", "shortcontent", "coverimage", ...); null for a key it has not.
     */
    public Object creatKeyElementContent(android.content.Context context, String key) {
        // A switch on a null String throws NullPointerException, so a null key has to return
        // before the switch.
        if (key == null) {
            return null;
        }
        // Matching is exact and case-sensitive, so "Name" returns null; fields without a case
        // here, such as lockType, progress or categoryId, also return null.
        switch (key) {
            case "id": return id;
            case "day": return day;
            // Can return null when name was set to null, and callers then treat it the same as an
            // unknown key.
            case "name": return name;
            case "content": return content;
            case "shortcontent": return shortContent;
            case "coverimage": return coverImage;
            case "modimage": return modImage;
            case "thumbnail": return thumbnail;
            case "icon": return icon;
            case "times": return times;
            case "minute": return minute;
            case "leveltype": return levelType;
            case "levelstring": return levelString;
            default: return null;
        }
    }

    /** The value for [key] as text; empty when the workout has none. */
    public String creatKeyToStringElement(android.content.Context context, String key) {
        Object value = creatKeyElementContent(context, key);
        // Both an unknown key and an empty field give "", so the result cannot tell the two apart;
        // minute 20 gives "20".
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Puts this workout's value for [key] into a module's data element as plain text (data type
     * 9); the element comes back unchanged when the workout has no such value.
     */
    public org.json.JSONObject creatKeyElementObject(android.content.Context context, org.json.JSONObject element, String key) {
        // Works on the element passed in and returns that same object rather than a new one.
        Object value = creatKeyElementContent(context, key);
        if (value == null) {
            return element;
        }
        try {
            // put replaces any earlier datatype and datavalue in the element.
            element.put("datatype", 9);
            // The value goes in with its own Java type, so minute 20 is stored as the number 20
            // and name as a string.
            element.put("datavalue", value);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return element;
    }
}
