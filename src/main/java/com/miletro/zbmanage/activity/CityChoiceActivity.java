/*
 * City picker screen with a RecyclerView list of city areas and a grid of popular cities built by
 * hand from TextViews. initView sets up the list, fills six placeholder popular entries and lays
 * them out with addPopularCity. addPopularCity pads the list with blank entries up to a multiple
 * of four and hands the row count to addPopularCitySingle. initData reads city.json from assets
 * and adds six entries to the list the adapter reads. The injected serviceViewModel only supplies
 * the event subject to the base activity.
 */
package com.miletro.zbmanage.activity;

import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.miletro.common.ui.BaseActivity;
import com.miletro.common.ui.ViewEvent;
import com.miletro.widget.refreshview.RecycleViewDivider;
import com.miletro.widget.toolbar.ToolBar;
import com.miletro.zbmanage.R;
import com.miletro.zbmanage.ZbApp;
import com.miletro.zbmanage.adapter.CityChoicAdapter;
import com.miletro.zbmanage.component.DaggerSeviceComponent;
import com.miletro.zbmanage.entity.CityArea;
import com.miletro.zbmanage.module.ServiceModule;
import com.miletro.zbmanage.utils.ReadAssetsFileUtil;
import com.miletro.zbmanage.utils.TypedValueUtils;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.Nullable;

@Route(path = "/activity/cityChoice")
public class CityChoiceActivity extends BaseActivity {
    private static final String TAG = "CityChoiceActivity";
    private ToolBar toolBar;
    private LinearLayout popularCity_LL;
    /**
     * Cells per popular-city row. The padding and the row counts are computed against this value.
     */
    public static final int CURRENT_CITY_COL = 4;
    private final int BASE_ID_LL = 2000;
    /**
     * Base for the popular-city TextView ids. The cell at row r and column c gets 3000 + r * 4 +
     * c, so row 1, column 2 is 3006.
     */
    private final int BASE_ID_TEXT = 3000;
    private CityChoicAdapter adapter;
    /**
     * Shared with CityChoicAdapter, which renders this list.
     */
    private List<CityArea> cityAreas = new ArrayList<>();
    /**
     * Changed in place by addPopularCity, which appends blank padding entries to it.
     */
    private List<CityArea> popularCityAreas = new ArrayList<>();
    private RecyclerView recyclerView;
    private float textSize;



    @Inject
    ServiceViewModel serviceViewModel;

    @Override
    public void initActivityComponent() {
        // ARouter injection runs first, then Dagger sets serviceViewModel, before getEventListener
        // reads it.
        ARouter.getInstance().inject(this);
        DaggerSeviceComponent.builder()
                .appComponent(ZbApp.Companion.getINSTANCE().getAppComponent())
                .serviceModule(new ServiceModule())
                .build()
                .inject(this);
    }

    @Nullable
    @Override
    public List<PublishSubject<ViewEvent>> getEventListener() {
        List<PublishSubject<ViewEvent>> reciveList = new ArrayList<>();
        reciveList.add(serviceViewModel.getSubject());
        return reciveList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_choice;
    }

    @Override
    public void initView() {
        toolBar = findViewById(R.id.toolbar);
        toolBar.setListener(this);
        popularCity_LL = findViewById(R.id.popularCity_LL);

        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getApplicationContext(), LinearLayoutManager.VERTICAL, 1,
                getResources().getColor(R.color.divider_color)));

        adapter = new CityChoicAdapter(getApplicationContext(), cityAreas);
        recyclerView.setAdapter(adapter);
        cityAreas.clear();
        // Six entries make a padded grid of 8 cells in 2 rows, with the last two cells blank.
        for (int i = 0; i < 6; i++) {
            CityArea cityArea = new CityArea();
            cityArea.setName("天津" + i);
            popularCityAreas.add(cityArea);
        }
        addPopularCity(popularCity_LL, popularCityAreas);
        Log.d(TAG, "initView: ");
    }

    @Override
    public void initData() {
        ReadAssetsFileUtil.getJson(this, "city.json");
        // Adds six entries with the same name to the list the adapter renders.
        for (int i = 0; i < 6; i++) {
            CityArea cityArea = new CityArea();
            cityArea.setName("天津1");
            cityAreas.add(cityArea);
        }
    }

    private void addPopularCity(LinearLayout popularCityll, List<CityArea> cityAreaList) {
        // An empty list hides the whole popular-city section instead of drawing an empty row.
        if (cityAreaList.size() == 0) {
            popularCityll.setVisibility(View.GONE);
        } else if (cityAreaList.size() < CURRENT_CITY_COL) {
            // Below 4 entries, the remainder is just the size, so 3 entries get 1 blank.
            int add = CURRENT_CITY_COL - cityAreaList.size() % CURRENT_CITY_COL;
            for (int i = 0; i < add; i++) {
                CityArea cityArea = new CityArea();
                cityArea.setName("");
                cityAreaList.add(cityArea);
            }
            addPopularCitySingle(popularCityll, cityAreaList, 1);

        } else if (cityAreaList.size() == CURRENT_CITY_COL) {
            // Exactly four entries fill one row with no padding.
            addPopularCitySingle(popularCityll, cityAreaList, 1);
        } else if (cityAreaList.size() % CURRENT_CITY_COL == 0) {
            // A multiple of four needs no padding; for example, 8 entries give 2 rows.
            int rowCount = cityAreaList.size() / CURRENT_CITY_COL;
            addPopularCitySingle(popularCityll, cityAreaList, rowCount);
        } else {
            // For example, 6 entries give rowCount = 2 and add = 2, padding to 8 cells in 2 rows.
            int rowCount = cityAreaList.size() / CURRENT_CITY_COL + 1;
            int add = CURRENT_CITY_COL - cityAreaList.size() % CURRENT_CITY_COL;
            // The blank entries are appended to the caller's own list, so the padding stays in
            // that list after the method returns.
            for (int i = 0; i < add; i++) {
                CityArea cityArea = new CityArea();
                cityArea.setName("");
                cityAreaList.add(cityArea);
            }
            addPopularCitySingle(popularCityll, cityAreaList, rowCount);
        }
    }

    /**
     * rowCount is the number of rows built and cellIndex the cell within a row. The list must hold
     * at least rowCount * CURRENT_CITY_COL entries, or get throws.
     */
    private void addPopularCitySingle(LinearLayout popularCityll, List<CityArea> cityAreaList, int rowCount) {
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            // Each row is a horizontal LinearLayout that gets exactly four cells and is added to
            // the parent in order.
            LinearLayout popularCityChild_LL = new LinearLayout(getApplicationContext());
            popularCityChild_LL.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params_ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Zero width with weight 1 makes the four cells share the row width equally, and each
            // cell gets a 10dp margin on every side.
            LinearLayout.LayoutParams params_text = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params_text.weight = 1;
            params_text.leftMargin = TypedValueUtils.DipToInt(getResources(), 10);
            Log.d(TAG, "addPopularCitySingle: " + TypedValueUtils.DipToInt(getResources(), 10));
            params_text.rightMargin = TypedValueUtils.DipToInt(getResources(), 10);
            params_text.topMargin = TypedValueUtils.DipToInt(getResources(), 10);
            params_text.bottomMargin = TypedValueUtils.DipToInt(getResources(), 10);
            for (int cellIndex = 0; cellIndex < CURRENT_CITY_COL; cellIndex++) {
                TextView textView = new TextView(getApplicationContext());
                // Uses the row-major index, the same one that picks the entry below.
                textView.setId(BASE_ID_TEXT + rowIndex * CURRENT_CITY_COL + cellIndex);
                textView.setMaxLines(1);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                textView.setText(cityAreaList.get(rowIndex * CURRENT_CITY_COL + cellIndex).getName());
                textView.setTextColor(getResources().getColor(R.color.cl_535353));
                // Blank padding entries get no rounded background, so they take up space but show
                // nothing.
                if (!("").equals(cityAreaList.get(rowIndex * CURRENT_CITY_COL + cellIndex).getName())) {
                    textView.setBackground(getResources().getDrawable(R.drawable.city_choice_radius));
                }
                popularCityChild_LL.addView(textView, params_text);
            }
            popularCityll.addView(popularCityChild_LL, params_ll);
        }

    }


}
