/*
 * Renders recharge history rows in a ListView, where each item is either a date section header or
 * a recharge entry showing amount, mobile number and a type icon. getView checks isSection on the
 * item to pick the row layout and cast to the matching subtype.
 */
package com.dralavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavio.R;
import com.dralavio.pojo.RechargeHistory;
import com.dralavio.pojo.RechargeHistoryEntryPojo;
import com.dralavio.pojo.RechargeHistorySectionPojo;

import java.util.List;

public class RechargeHistoryAdapter extends ArrayAdapter<RechargeHistory> {

    private LayoutInflater inflater;
    private TextView dateSectionView,amountEntryView,mobileEntryView;
    private ImageView rechargeTypeEntryView;
    /**
     * Same list passed to ArrayAdapter, read directly in getView by position.
     */
    private List<RechargeHistory> list;

    public RechargeHistoryAdapter(Context context, List<RechargeHistory> objects) {
        super(context, 0, objects);

        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        list = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returned unchanged only when the item at position is null; otherwise a fresh row is
        // inflated and convertView is ignored.
        View v = convertView;

        RechargeHistory current = list.get(position);

        if (current != null) {
            if (current.isSection()) {
                RechargeHistorySectionPojo section = (RechargeHistorySectionPojo) current;
                v = inflater.inflate(R.layout.recharge_history_section_row, parent, false);
                // Clearing listeners and long-click leaves rows without click handling of their
                // own.
                v.setOnClickListener(null);
                v.setOnLongClickListener(null);
                v.setLongClickable(false);

                dateSectionView = v.findViewById(R.id.date);
                dateSectionView.setText(section.getDate());
            } else {
                RechargeHistoryEntryPojo entry = (RechargeHistoryEntryPojo) current;
                v = inflater.inflate(R.layout.recharge_history_entry_row, parent, false);
                v.setOnClickListener(null);
                v.setOnLongClickListener(null);
                v.setLongClickable(false);

                amountEntryView = v.findViewById(R.id.amount);
                rechargeTypeEntryView = v.findViewById(R.id.rechargeType);
                mobileEntryView = v.findViewById(R.id.mobile);

                // The amount is prefixed with the rupee sign, so an amount of 100 shows as '₹
                // 100'.
                amountEntryView.setText("₹ " + entry.getAmount());
                mobileEntryView.setText(entry.getMobile());
                // Only the mobile type sets an icon; any other type keeps the layout's default
                // image.
                switch (entry.getRechargeType()) {
                    case "mobile":
                        rechargeTypeEntryView.setImageResource(R.drawable.ic_mobile_black);
                        break;
                }
            }
        }
        return v;
    }
}
