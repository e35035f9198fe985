/*
 * Lets the user choose order filters for business type, container size, date range, sort order and
 * start and end regions, then hands them back to the caller. A FilterParam arrives in the intent
 * extra, or a fresh one is made, and its values pre-check the matching radio buttons. From then on
 * one shared checked-change listener writes each new choice into mFilterParam and recolours the
 * newly and previously selected buttons. Region dialogs fill the location labels, reset restores
 * the "all" choices with a new FilterParam, and commit returns mFilterParam under the same extra
 * key with RESULT_OK.
 */
package mp.sinotrans.application.orders;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import mp.sinotrans.application.R;
import mp.sinotrans.application.base.ActivityBaseView;

public class ActivityFilterOrder extends ActivityBaseView {

    @Bind(R.id.rb_order_filter_business_all) RadioButton rbOrderFilterAll;
    @Bind(R.id.rb_order_filter_import) RadioButton rbOrderFilterImport;
    @Bind(R.id.rb_order_filter_export) RadioButton rbOrderFilterExport;
    @Bind(R.id.rb_order_filter_in_out) RadioButton rbOrderFilterInOut;
    @Bind(R.id.rg_order_filter_business) RadioGroup rgOrderFilterBusiness;

    @Bind(R.id.rb_order_filter_container_all) RadioButton rbOrderFilterContainerAll;
    @Bind(R.id.rb_order_filter_container_size20) RadioButton rbOrderFilterContainerSize20;
    @Bind(R.id.rb_order_filter_container_size40) RadioButton rbOrderFilterContainerSize40;
    @Bind(R.id.rb_order_filter_container_size45) RadioButton rbOrderFilterContainerSize45;
    @Bind(R.id.rb_order_filter_container_size53) RadioButton rbOrderFilterContainerSize53;
    @Bind(R.id.rg_order_filter_container) RadioGroup rgOrderFilterContainer;

    @Bind(R.id.rb_order_filter_time_all) RadioButton rbOrderFilterTimeAll;
    @Bind(R.id.rb_order_filter_time1) RadioButton rbOrderFilterTime1;
    @Bind(R.id.rb_order_filter_time2) RadioButton rbOrderFilterTime2;
    @Bind(R.id.rb_order_filter_time3) RadioButton rbOrderFilterTime3;
    @Bind(R.id.rb_order_filter_time4) RadioButton rbOrderFilterTime4;
    @Bind(R.id.rb_order_filter_earliest) RadioButton rbOrderFilterEarliest;
    @Bind(R.id.rb_order_filter_newest) RadioButton rbOrderFilterNewest;
    @Bind(R.id.rg_order_filter_date_time) RadioGroup rgOrderFilterDateTime;
    @Bind(R.id.rg_order_filter_time_desc) RadioGroup rgOrderFilterTimeDesc;

    @Bind(R.id.tv_location_start) TextView tvLocationStart;
    @Bind(R.id.tv_location_end) TextView tvLocationEnd;

    @Bind(R.id.tv_reset_filter) TextView tvResetFilter;
    @Bind(R.id.tv_commit_filter) TextView tvCommitFilter;

    /**
     * Holds the filter being edited. Radio listeners, region dialog callbacks and reset all write
     * here, and commit sends whichever instance is current back to the caller.
     */
    private FilterParam mFilterParam;

    /**
     * These four ids record the last checked button of each group, so the listener can grey it out
     * when another button is chosen. Their starting values must match the button each group treats
     * as its initial choice.
     */
    private int mPrevBusinessCheckedId = R.id.rb_order_filter_business_all;
    private int mPrevContainerCheckedId = R.id.rb_order_filter_container_all;
    private int mPrevDateTimeCheckedId = R.id.rb_order_filter_time_all;
    private int mPrevDateDescCheckedId = R.id.rb_order_filter_earliest;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_filter_order;
    }

    @Override
    protected void onCreateContentView() {

        ButterKnife.bind(this);

        // setup toolbar
        buildCustomToolbar().
                setTitle(R.string.common_search)
                .showNavigationMenu(true);

        // get passed filter params
        Intent intent = getIntent();
        // The same key is used when the result is returned, so a caller can pass the previous
        // result straight back in to reopen the screen with the earlier choices.
        if (intent.hasExtra("key_order_filter_params")) {
            mFilterParam = intent.getParcelableExtra("key_order_filter_params");
        } else {
            mFilterParam = new FilterParam();
        }

        // radio buttons groups
        rgOrderFilterBusiness.setOnCheckedChangeListener(mCheckedChangeListener);
        // The listeners are attached before the initial setChecked calls below, so pre-checking a
        // button also runs the listener. That recolours the button and writes the same value back
        // into mFilterParam. mCheckedChangeListener is a field initializer, so it is already set
        // when this runs.
        rgOrderFilterContainer.setOnCheckedChangeListener(mCheckedChangeListener);
        rgOrderFilterDateTime.setOnCheckedChangeListener(mCheckedChangeListener);
        rgOrderFilterTimeDesc.setOnCheckedChangeListener(mCheckedChangeListener);

        // initialize view state
        if (mFilterParam.getFilterOrderType() != null) {
            // The numbers map to buttons here and back to numbers in the listener, and the two
            // mappings must stay in sync. Here 1 is import, 2 is export and 5 is in-out. Any other
            // non-null value checks no button and leaves the group unchanged.
            int orderType = mFilterParam.getFilterOrderType();
            switch (orderType) {
                case 1:
                    rbOrderFilterImport.setChecked(true);
                    break;
                case 2:
                    rbOrderFilterExport.setChecked(true);
                    break;
                case 5:
                    rbOrderFilterInOut.setChecked(true);
                    break;
            }
        } else {
            rbOrderFilterAll.setChecked(true);
        }

        if (mFilterParam.getFilterContainer() != null) {
            // Container codes 1 to 4 select the 20, 40, 45 and 53 buttons in that order. For
            // example, a stored 3 checks size45, and the listener then stores 3 again.
            int containerSize = mFilterParam.getFilterContainer();
            switch (containerSize) {
                case 1:
                    rbOrderFilterContainerSize20.setChecked(true);
                    break;
                case 2:
                    rbOrderFilterContainerSize40.setChecked(true);
                    break;
                case 3:
                    rbOrderFilterContainerSize45.setChecked(true);
                    break;
                case 4:
                    rbOrderFilterContainerSize53.setChecked(true);
                    break;
            }
        } else {
            rbOrderFilterContainerAll.setChecked(true);
        }

        if (mFilterParam.getFilterDayOffset() != null) {
            // Day offsets 0 to 3 map to the time1 to time4 buttons. A null offset means no date
            // filter and checks the "all" button.
            int dayOffset = mFilterParam.getFilterDayOffset();
            switch (dayOffset) {
                case 0:
                    rbOrderFilterTime1.setChecked(true);
                    break;
                case 1:
                    rbOrderFilterTime2.setChecked(true);
                    break;
                case 2:
                    rbOrderFilterTime3.setChecked(true);
                    break;
                case 3:
                    rbOrderFilterTime4.setChecked(true);
                    break;
            }
        } else {
            rbOrderFilterTimeAll.setChecked(true);
        }

        // Here 0 checks newest and 1 checks earliest, matching setOrderByDesc in the listener. Any
        // other value leaves the sort group as it is.
        int orderDesc = mFilterParam.getOrderByDesc();
        switch (orderDesc) {
            case 0: rbOrderFilterNewest.setChecked(true); break;
            case 1: rbOrderFilterEarliest.setChecked(true); break;
        }

        // locations
        tvLocationStart.setOnClickListener(this);
        tvLocationEnd.setOnClickListener(this);

        // The labels are filled only when a name was passed in, so the layout's own text stays
        // when no region was chosen earlier.
        if (mFilterParam.getFilterStartName() != null) {
            tvLocationStart.setText(mFilterParam.getFilterStartName());
        }
        if (mFilterParam.getFilterEndName() != null) {
            tvLocationEnd.setText(mFilterParam.getFilterEndName());
        }

        // reset & commit buttons
        tvResetFilter.setOnClickListener(this);
        tvCommitFilter.setOnClickListener(this);
    }

    @Override
    protected void onContentDestroy() { ButterKnife.unbind(this); }

    /**
     * Handles the two location pickers, reset and commit, then forwards every click, handled here
     * or not, to the base class.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_location_start:

                //set up location choice dialog
                DialogRegionList startRegionDialog = new DialogRegionList();
                // The dialog's callback updates the region id, its display name and the label
                // together, so the label always shows the name stored in mFilterParam.
                startRegionDialog.setRegionSelectedListener(new DialogRegionList.RegionSelectedListener() {
                    @Override
                    public void onRegionSelected(String regionName, int regionId) {
                        mFilterParam.setFilterStartRegion(regionId);
                        mFilterParam.setFilterStartName(regionName);
                        tvLocationStart.setText(regionName);
                    }
                });
                // The start and end dialogs are shown under the same "dialog" tag.
                startRegionDialog.show(getSupportFragmentManager(), "dialog");
                break;

            case R.id.tv_location_end:

                //set up location choice dialog
                DialogRegionList endRegionDialog = new DialogRegionList();
                endRegionDialog.setRegionSelectedListener(new DialogRegionList.RegionSelectedListener() {
                    @Override
                    public void onRegionSelected(String regionName, int regionId) {
                        mFilterParam.setFilterEndRegion(regionId);
                        mFilterParam.setFilterEndName(regionName);
                        tvLocationEnd.setText(regionName);
                    }
                });
                endRegionDialog.show(getSupportFragmentManager(), "dialog");
                break;

            case R.id.tv_reset_filter:
                // Checking the "all", "all", "all" and "newest" buttons runs the listener. That
                // greys the old choices and writes the defaults into the current FilterParam
                // before it is replaced.
                rbOrderFilterAll.setChecked(true);
                rbOrderFilterContainerAll.setChecked(true);
                rbOrderFilterTimeAll.setChecked(true);
                rbOrderFilterNewest.setChecked(true);
                tvLocationStart.setText("");
                tvLocationEnd.setText("");
                // The FilterParam is replaced after the setChecked calls. This also discards the
                // region ids and names, which no radio button would clear, so the fresh object is
                // what commit returns.
                mFilterParam = new FilterParam();
                break;

            case R.id.tv_commit_filter:
                // The edited FilterParam goes back as a parcelable extra under the key read in
                // onCreateContentView, and finish closes the screen right after the result is set.
                Intent intent = new Intent();
                intent.putExtra("key_order_filter_params", mFilterParam);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }

        super.onClick(v);
    }

    /**
     * This one listener serves all four groups and uses the group id to decide which previous-id
     * field and which FilterParam setter to use. For example, with business previously "all",
     * tapping export turns export white, turns all gray_dark, sets mPrevBusinessCheckedId to
     * export and stores order type 2.
     */
    private RadioGroup.OnCheckedChangeListener mCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The newly checked button is made white before the previous one is greyed. When the
            // previous id equals checkedId, the gray_dark colour is the one that stays.
            RadioButton rb = (RadioButton) getViewById(group, checkedId);
            rb.setTextColor(getResources().getColor(android.R.color.white));
            switch (group.getId()) {
                case R.id.rg_order_filter_business:
                    RadioButton rbBusiness = (RadioButton) getViewById(group, mPrevBusinessCheckedId);
                    rbBusiness.setTextColor(getResources().getColor(R.color.gray_dark));
                    mPrevBusinessCheckedId = checkedId;
                    switch (checkedId) {
                        case R.id.rb_order_filter_business_all:
                            // A null order type means no business filter. The container and
                            // day-offset groups below follow the same convention.
                            mFilterParam.setFilterOrderType(null);
                            break;
                        case R.id.rb_order_filter_import:
                            mFilterParam.setFilterOrderType(1);
                            break;
                        case R.id.rb_order_filter_export:
                            mFilterParam.setFilterOrderType(2);
                            break;
                        case R.id.rb_order_filter_in_out:
                            mFilterParam.setFilterOrderType(5);
                            break;
                    }
                    break;
                case R.id.rg_order_filter_container:
                    RadioButton rbContainer = (RadioButton) getViewById(group, mPrevContainerCheckedId);
                    rbContainer.setTextColor(getResources().getColor(R.color.gray_dark));
                    mPrevContainerCheckedId = checkedId;
                    switch (checkedId) {
                        case R.id.rb_order_filter_container_all:
                            mFilterParam.setFilterContainer(null);
                            break;
                        case R.id.rb_order_filter_container_size20:
                            mFilterParam.setFilterContainer(1);
                            break;
                        case R.id.rb_order_filter_container_size40:
                            mFilterParam.setFilterContainer(2);
                            break;
                        case R.id.rb_order_filter_container_size45:
                            mFilterParam.setFilterContainer(3);
                            break;
                        case R.id.rb_order_filter_container_size53:
                            mFilterParam.setFilterContainer(4);
                            break;
                    }
                    break;
                case R.id.rg_order_filter_date_time:
                    RadioButton rbDateTime = (RadioButton) getViewById(group, mPrevDateTimeCheckedId);
                    rbDateTime.setTextColor(getResources().getColor(R.color.gray_dark));
                    mPrevDateTimeCheckedId = checkedId;
                    switch (checkedId) {
                        case R.id.rb_order_filter_time_all:
                            mFilterParam.setFilterDayOffset(null);
                            break;
                        case R.id.rb_order_filter_time1:
                            mFilterParam.setFilterDayOffset(0);
                            break;
                        case R.id.rb_order_filter_time2:
                            mFilterParam.setFilterDayOffset(1);
                            break;
                        case R.id.rb_order_filter_time3:
                            mFilterParam.setFilterDayOffset(2);
                            break;
                        case R.id.rb_order_filter_time4:
                            mFilterParam.setFilterDayOffset(3);
                            break;
                    }
                    break;
                case R.id.rg_order_filter_time_desc:
                    RadioButton rbDateDesc = (RadioButton) getViewById(group, mPrevDateDescCheckedId);
                    rbDateDesc.setTextColor(getResources().getColor(R.color.gray_dark));
                    mPrevDateDescCheckedId = checkedId;
                    switch (checkedId) {
                        case R.id.rb_order_filter_earliest:
                            // Earliest stores 1 and newest stores 0, the reverse of the button
                            // order, and this must match the initial switch in
                            // onCreateContentView.
                            mFilterParam.setOrderByDesc(1);
                            break;
                        case R.id.rb_order_filter_newest:
                            mFilterParam.setOrderByDesc(0);
                            break;
                    }
                    break;
            }
        }
    };
}
