/*
 * Holds the ordered frames of one exercise's animation, along with flags and paths that choose
 * between the man's and woman's pictures. shipped builds frames for pictures bundled in assets,
 * joining the base path, the action id and each picture name. The frame list is fixed at
 * construction and never null. isAnimation tells a single still picture apart from a sequence.
 */
package com.google.gson.avo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.PlaySpeed;

/** The animation of one exercise: its frames, and where the man's and woman's pictures are kept. */
public class ActionFrames implements Serializable {
    public int actionId;
    public String manPath;
    public String womanPath;
    /**
     * Starts true, so the man's pictures are the default until it is set otherwise.
     */
    public boolean man = true;
    public boolean fromDownload;
    public int type;
    /** For an animation of another type: the downloaded frames of each type, by type. */
    public Map<Integer, ActionFrames> downloadedActionFramesMap = new HashMap<>();
    /**
     * getFrames hands out this same list, so changes made through it are seen by every holder of
     * this object.
     */
    private final List<ActionFrame> frames;

    public ActionFrames(List<ActionFrame> frames) {
        // Null becomes an empty list, so size returns 0 and isAnimation returns false instead of
        // throwing.
        this.frames = frames != null ? frames : new ArrayList<>();
    }

    /** Where the shipped exercises' pictures are: assets mimages/(action id)/(name), as WorkoutFiles lays out a workout's man pictures. */
    public static final String SHIPPED_PATH = "file:///android_asset/mimages/";

    /** A shipped exercise's frames as its actions file lists them ("playspeeds": each picture's name and time). */
    public static ActionFrames shipped(int actionId, List<PlaySpeed> speeds) {
        List<ActionFrame> frames = new ArrayList<>();
        for (PlaySpeed speed : speeds) {
            // Keeps the order of speeds; for example, action 12 with a picture named p1 lasting
            // 500 gives the URL SHIPPED_PATH + "12/p1" with a rate of 500.
            frames.add(new ActionFrame(SHIPPED_PATH + actionId + "/" + speed.name, speed.speed));
        }
        ActionFrames shipped = new ActionFrames(frames);
        shipped.actionId = actionId;
        return shipped;
    }

    public ActionFrame getFrame(int index) {
        // An index outside 0 to size()-1 throws IndexOutOfBoundsException.
        return frames.get(index);
    }

    public List<ActionFrame> getFrames() {
        return frames;
    }

    public int size() {
        return frames.size();
    }

    /** More than one frame: the pictures are played in turn. */
    public boolean isAnimation() {
        // A single frame is a still picture, and an empty list is not an animation either.
        return frames.size() > 1;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public String getManPath() {
        return manPath;
    }

    public void setManPath(String manPath) {
        this.manPath = manPath;
    }

    public String getWomanPath() {
        return womanPath;
    }

    public void setWomanPath(String womanPath) {
        this.womanPath = womanPath;
    }

    public boolean isMan() {
        return man;
    }

    public void setMan(boolean man) {
        this.man = man;
    }

    public boolean isFromDownload() {
        return fromDownload;
    }

    public void setFromDownload(boolean fromDownload) {
        this.fromDownload = fromDownload;
    }
}
