/*
 * Turns server replies into plain objects: a return flag for simple replies, and a flat list for
 * the history screen in which a section row comes before each run of recharges that share a date.
 */
package com.dralavio.parser;

import com.dralavio.pojo.RechargeHistory;
import com.dralavio.pojo.RechargeHistoryEntryPojo;
import com.dralavio.pojo.RechargeHistorySectionPojo;
import com.dralavio.pojo.SimplePojo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParsor {

    // {"return": …, "message": "…"}
    public static SimplePojo SimpleParser(String response) throws JSONException {
        JSONObject jo = new JSONObject(response);
        // Only return is read; a missing key throws JSONException, and message is ignored.
        return new SimplePojo(jo.getBoolean("return"));
    }

    // The server lists recharges newest first: a section starts each time the date changes.
    public static List<RechargeHistory> RechargeHistoryParser(JSONObject jo) throws JSONException {
        List<RechargeHistory> list = new ArrayList<>();
        JSONArray data = jo.getJSONArray("data");
        String lastDate = null;
        for (int i = 0; i < data.length(); i++) {
            JSONObject row = data.getJSONObject(i);
            String date = row.getString("date");
            // lastDate starts null, so the first row always opens a section, and an empty data
            // array gives an empty list. Dates A, A, B give section A, entry, entry, section B,
            // entry: five rows. Only the previous row is compared, so a date that comes back after
            // another date opens a second section.
            if (!date.equals(lastDate)) {
                list.add(new RechargeHistorySectionPojo(date));
                lastDate = date;
            }
            list.add(new RechargeHistoryEntryPojo(row.getString("amount"), row.getString("mobile"),
                    row.getString("recharge_type")));
        }
        return list;
    }
}
