/*
 * Fills a one-screen list with city names read from a JSON asset and returns the tapped name to
 * the caller. A single cityAreas list is shared by three users: the adapter draws it, initData
 * refills it, and the click handler reads the tapped entry from it. That list must therefore be
 * changed in place and never replaced. initView creates the adapter over the still-empty list.
 * initData then fills it and calls notifyDataSetChanged.
 */
package com.miletro.zbmanage.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.miletro.common.ui.BaseActivity;
import com.miletro.common.ui.ViewEvent;
import com.miletro.widget.refreshview.BaseRecyclerAdapter;
import com.miletro.widget.refreshview.RecycleViewDivider;
import com.miletro.widget.toolbar.ToolBar;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.adapter.CityChoicAdapter;
import com.miletro.zbmanage.arouter.ARoutePath;
import com.miletro.zbmanage.entity.AreasBean;
import com.miletro.zbmanage.entity.CityArea;
import com.miletro.zbmanage.entity.CityPickerBean;
import com.miletro.zbmanage.utils.ReadAssetsFileUtil;
import com.google.gson.Gson;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.Nullable;

/**
 * City picker. Lists the cities of assets/city.json (second level of the area tree; an area
 * without cities is listed itself). Tapping one returns it as result extra "cityName";
 * leaving with back returns nothing.
 */
@Route(path = ARoutePath.PATH_NEW_CITY)
public class NewCityActivity extends BaseActivity {

    private ToolBar toolBar;
    private RecyclerView recyclerView;
    private CityChoicAdapter adapter;
    /**
     * The adapter holds this same instance, so it is cleared and refilled, never reassigned.
     */
    private List<CityArea> cityAreas = new ArrayList<>();

    @Override
    public void initActivityComponent() {

    }

    @Nullable
    @Override
    public List<PublishSubject<ViewEvent>> getEventListener() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_city;
    }

    @Override
    public void initView() {
        toolBar = findViewById(R.id.toolbar);
        toolBar.setListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getApplicationContext(), LinearLayoutManager.VERTICAL, 1,
                getResources().getColor(R.color.divider_color)));
        // Built over the still-empty list; initData fills it later.
        adapter = new CityChoicAdapter(getApplicationContext(), cityAreas);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The position indexes the same list the adapter shows, so the returned name is
                // the one tapped.
                Intent data = new Intent();
                data.putExtra("cityName", cityAreas.get(position).getName());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Cleared first so that running initData again does not list cities twice.
        cityAreas.clear();
        String json = ReadAssetsFileUtil.getJson(this, "city.json");
        // A missing or empty asset leaves the list empty; the adapter is still notified below.
        if (StringUtils.isNotEmpty(json)) {
            CityPickerBean bean = new Gson().fromJson(json, CityPickerBean.class);
            // Each level of the parsed tree is checked, so a partial file gives an empty list
            // instead of failing.
            if (bean != null && bean.data != null && bean.data.areas != null) {
                for (AreasBean area : bean.data.areas) {
                    // An area with no cities is listed under its own name. An area with three
                    // cities adds those three names and not its own.
                    if (area.children == null || area.children.isEmpty()) {
                        addCity(area.name);
                    } else {
                        for (AreasBean.ChildrenBeanX city : area.children) {
                            addCity(city.name);
                        }
                    }
                }
            }
        }
        // Runs on every path, including when nothing was read.
        adapter.notifyDataSetChanged();
    }

    /**
     * Null or empty names are skipped, so blank rows never appear.
     */
    private void addCity(String name) {
        if (StringUtils.isNotEmpty(name)) {
            CityArea cityArea = new CityArea();
            cityArea.setName(name);
            cityAreas.add(cityArea);
        }
    }
}
