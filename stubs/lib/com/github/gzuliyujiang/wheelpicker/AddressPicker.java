/*
 * Stand-in for the wheel picker library's AddressPicker, which no registry serves: a dialog with a
 * province list and a city list, read from the app's city data (assets/citys.csv, lines of
 * province,city,city_num), whose confirm button hands the pick to the listener.
 */
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.github.gzuliyujiang.wheelpicker.f.g_2;
import com.github.gzuliyujiang.wheelpicker.g.b;
import com.github.gzuliyujiang.wheelpicker.g.i_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AddressPicker extends Dialog {
    private final Map<String, List<String>> cities = new LinkedHashMap<>();
    private final List<String> provinces;
    private final ArrayAdapter<String> cityAdapter;
    private final ListView provinceList;
    private final ListView cityList;
    private g_2 listener;

    public AddressPicker(Activity activity) {
        super(activity);
        load(activity);
        provinces = new ArrayList<>(cities.keySet());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, activity.getResources().getDisplayMetrics());

        provinceList = new ListView(activity);
        provinceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        provinceList.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, provinces));
        cityList = new ListView(activity);
        cityList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        cityAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, new ArrayList<>());
        cityList.setAdapter(cityAdapter);
        provinceList.setOnItemClickListener((parent, view, position, id) -> showCities(position));
        provinceList.setItemChecked(0, true);
        showCities(0);

        LinearLayout lists = new LinearLayout(activity);
        lists.addView(provinceList, new LinearLayout.LayoutParams(0, height, 1));
        lists.addView(cityList, new LinearLayout.LayoutParams(0, height, 1));
        Button ok = new Button(activity);
        ok.setText("确定");
        ok.setOnClickListener(v -> pick());
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(lists);
        root.addView(ok);
        setContentView(root);
    }

    /** The address mode (1: province and city). The city data has no counties, so every mode picks province and city. */
    public void F(int mode) {
    }

    /** The listener that gets the pick. */
    public void I(g_2 listener) {
        this.listener = listener;
    }

    private void showCities(int province) {
        cityAdapter.clear();
        cityAdapter.addAll(cities.get(provinces.get(province)));
        cityList.clearChoices();
        cityList.setItemChecked(0, true);
    }

    private void pick() {
        String province = provinces.get(provinceList.getCheckedItemPosition());
        int city = cityList.getCheckedItemPosition();
        dismiss();
        if (listener != null) {
            listener.a(new i_2(province), city == ListView.INVALID_POSITION ? null : new b(cityAdapter.getItem(city)), null);
        }
    }

    private void load(Activity activity) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open("citys.csv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] row = line.trim().split(",");
                if (row.length >= 2) {
                    List<String> list = cities.get(row[0]);
                    if (list == null) {
                        list = new ArrayList<>();
                        cities.put(row[0], list);
                    }
                    list.add(row[1]);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("missing asset citys.csv", e);
        }
    }
}
