/*
 * Records a whole drawing as an ordered list of brush actions, plus a background colour, a
 * timestamp and three image paths. Actions are appended one at a time, read back by index, and
 * trimmed from the end, either singly or from a given position on. The nested converter turns the
 * action list into a JSON string and back through Gson, so greenDAO can store it in one column.
 */
package com.evnelia.color.pixel.digit.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class PaintTrack implements Serializable {

    /**
     * Fixed so that Java serialization still accepts stored instances after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = -1618625243007454920L;

    public Long id;

    private List<BaseAction> actions = new ArrayList<>();
    /**
     * The default is opaque black in Android's ARGB int form.
     */
    private int color = 0XFF000000;

    private long timestamp;  // 时间戳

    private String imgPath;  // 原图路径

    private String coverImgPath;  // 封面

    public String getDrawImgPath() {
        return drawImgPath;
    }

    public void setDrawImgPath(String drawImgPath) {
        this.drawImgPath = drawImgPath;
    }

    /**
     * Keeps the given list itself, so later addAction or clear calls also change the caller's
     * list.
     */
    public PaintTrack(Long id, List<BaseAction> actions, int color,
            long timestamp, String imgPath, String coverImgPath,
            String drawImgPath) {
        this.id = id;
        this.actions = actions;
        this.color = color;
        this.timestamp = timestamp;
        this.imgPath = imgPath;
        this.coverImgPath = coverImgPath;
        this.drawImgPath = drawImgPath;
    }

    public PaintTrack() {
    }

    private String drawImgPath;  // 绘制内容的路径

    public void addAction(BaseAction action) {
        // Null actions are silently dropped.
        if (action != null)
            actions.add(action);
    }

    public void clear() {
        actions.clear();
    }

    public BaseAction getAction(int position) {
        // Any out-of-range position, including a negative one, yields null instead of throwing.
        if (position >= 0 && position < actions.size())
            return actions.get(position);
        else return null;
    }

    public int getColor() {
        return color;
    }

    /**
     * Removes every action from position on.
     */
    public void removeActionAfterPos(int position) {
        // Walks from the end so each removal leaves the lower indices in place; e.g. size 5 and
        // position 2 removes indices 4, 3 and 2, leaving 2 actions. A position at or past the size
        // removes nothing.
        for (int i = actions.size() - 1; i >= position; i--) {
            actions.remove(i);
        }
    }

    public void removeLastAction() {
        // The list must not be empty; otherwise the index passed is -1.
        actions.remove(actions.size() - 1);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int size() {
        return actions.size();
    }

    public List<BaseAction> getActions() {
        return actions;
    }

    public void setActions(List<BaseAction> actions) {
        this.actions = actions;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getCoverImgPath() {
        return coverImgPath;
    }

    public void setCoverImgPath(String coverImgPath) {
        this.coverImgPath = coverImgPath;
    }

    public static class ActionListConverter implements PropertyConverter<List<BaseAction>, String> {
        @Override
        public List<BaseAction> convertToEntityProperty(String databaseValue) {
            // The TypeToken keeps the generic element type, which erasure would drop from a plain
            // List.class, so Gson builds BaseAction elements rather than maps.
            Type type = new TypeToken<List<BaseAction>>(){}.getType();
            return new Gson().fromJson(databaseValue, type);
        }

        @Override
        public String convertToDatabaseValue(List<BaseAction> entityProperty) {
            // Every field of each action is written, including its point list.
            return new Gson().toJson(entityProperty);
        }
    }

    public void setId(Long id){
        this.id = id;
    }

    public Long getId(){
        return id;
    }



}
