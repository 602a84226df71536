package app.ads;

import app.ads6.AdRequest2;

import java.util.ArrayList;

import org.json.JSONArray;

public class FilterResult {

    private JSONArray config;

    private ArrayList<AdRequest2> items;

    public FilterResult(JSONArray config, ArrayList<AdRequest2> items) {
        setConfig(config);
        setItems(items);
    }

    private void setConfig(JSONArray config) {
        this.config = config;
    }

    private void setItems(ArrayList<AdRequest2> items) {
        this.items = items;
    }

    public JSONArray getConfig() {
        return config;
    }

    public ArrayList<AdRequest2> getItems() {
        return items;
    }

}
