/*
 * Holds the card data of a workout collection, with its texts, pictures, link, tag and the
 * workouts it contains. The list of workouts starts empty and can be replaced through its setter.
 * isOk is the check on whether the collection has anything to show. The getters return the stored
 * objects themselves, so changes to the returned list are seen by everyone holding this object.
 */
package com.google.gson.avo.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A list of workouts (a collection card): its texts, pictures and workouts. */
public class WorkoutListData implements Serializable {
    public long id;
    public String name = "";
    public String content = "";
    public String shortContent = "";
    public String coverImage = "";
    public String icon = "";
    /**
     * The field is named formPageInfo, unlike the fromPageInfo field of WorkoutData, so code that
     * moves one to the other has to map the names itself.
     */
    public String formPageInfo = "";
    public DetailLink detailLink;
    /**
     * A public field with no getter or setter, set directly by whoever builds the card.
     */
    public app.explore.ExploreCache.ExploreItem tag;
    /**
     * Starts as an empty list, but setWorkoutDataList can replace it with null, which isOk allows
     * for.
     */
    public List<WorkoutData> workoutDataList = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getFormPageInfo() {
        return formPageInfo;
    }

    public void setFormPageInfo(String formPageInfo) {
        this.formPageInfo = formPageInfo;
    }

    public DetailLink getDetailLink() {
        return detailLink;
    }

    public void setDetailLink(DetailLink detailLink) {
        this.detailLink = detailLink;
    }

    public List<WorkoutData> getWorkoutDataList() {
        return workoutDataList;
    }

    public void setWorkoutDataList(List<WorkoutData> workoutDataList) {
        // Keeps the list passed in, not a copy.
        this.workoutDataList = workoutDataList;
    }

    /** The list has workouts to show. */
    public boolean isOk() {
        // False both for a null list and for an empty one, so callers can skip either case with
        // one check.
        return workoutDataList != null && !workoutDataList.isEmpty();
    }

}
