/*
 * Adapts a list supplied by a subclass to a RecyclerView and can add one loader row after the data
 * items. getItemCount asks the subclass for its count, caches it in mItemCount and adds one when
 * the footer is on. getItemViewType and onBindViewHolder compare positions against that cached
 * count, so the footer's position is the one equal to it, and it is never bound. A
 * LinearLayoutManager must be set on the RecyclerView before setRecyclerView, and setRecyclerView
 * must come before enableLoadView. Clicks, long clicks and reaching the end of the list are all
 * reported through PullViewListener.
 */
package mp.sinotrans.application.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclerPullViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Footer view type; the body types that getPullViewType returns must not equal this value, or
     * a body row would be built as a footer.
     */
    public static final int ITEM_LOADER = -1;
    public static final int ITEM_BODY = 0;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private PullViewListener mPullViewListener;
    /**
     * Data count without the footer, updated on every getItemCount call, so it holds the count
     * RecyclerView last asked for.
     */
    private int mItemCount = 0;
    /**
     * When true the item count grows by one and the scroll listener is registered; it changes only
     * through enableLoadView.
     */
    private boolean hasLoadFooter = false;

    /**
     * Subclasses override this or getItemLayoutView; in onCreateViewHolder a positive id wins, and
     * the base returns 0 so the View variant is used.
     */
    protected int getItemLayoutResId(int viewType) {
        return 0;
    }

    protected View getItemLayoutView(int viewType) {
        return null;
    }

    /**
     * Same rule as the body pair: a positive id is inflated, otherwise getFooterLayoutView
     * supplies the view.
     */
    protected int getFooterLayoutResId() {
        return 0;
    }

    protected View getFooterLayoutView() {
        return null;
    }

    /**
     * Call this before setRecyclerView, which casts the RecyclerView's layout manager to
     * LinearLayoutManager.
     */
    public void setRvVerLayoutManger(RecyclerView recyclerView) {
        // 如果是垂直排列
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    public void setRvHorLayoutManger(RecyclerView recyclerView) {
        // 水平排列
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Keeps the layout manager for the scroll listener's last-visible-position check; if no
     * manager was set earlier, the stored value is null.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        // recyclerView不应为空
        mRecyclerView = recyclerView;
        mRecyclerView.setAdapter(this);
        // 必须给组件设置LayoutManager
        mLinearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
    }

    public void setPullViewListener(PullViewListener pullViewListener) {
        // 通过 RecyclerView 的回调接口去加载数据、点击监听和长点击监听
        mPullViewListener = pullViewListener;
    }

    /**
     * Only a change of state adds or removes the listener, so repeated calls with the same value
     * never register it twice; needs setRecyclerView first.
     */
    public void enableLoadView(boolean enable) {
        // 选择开启底部加载进度
        if (hasLoadFooter != enable) {
            hasLoadFooter = enable;
            if (enable) {
                mRecyclerView.addOnScrollListener(mOnScrollListener);
            } else {
                mRecyclerView.removeOnScrollListener(mOnScrollListener);
            }
        }
    }

    // 为首次加载或刷新更新视图
    public void refreshUpdateView() {
        notifyDataSetChanged();
        enableLoadView(true);
    }

    // 用于为列表底部加载刷新项目视图
    public void loadForUpdateView(int positionStart, int itemCount) {
        // positionStart is the first new index: appending a page of 10 items to 10 existing ones
        // is the call (10, 10), which moves the footer from position 10 to 20.
        notifyItemRangeInserted(positionStart, itemCount);
        // 加载完页面自动滚动至首行新增项目，可修改为更平滑效果
        mRecyclerView.scrollToPosition(positionStart);
    }

    protected abstract int getPullViewCount();

    protected abstract int getPullViewType(int position);

    protected abstract RecyclerView.ViewHolder onCreatePullViewHolder(View itemView, int viewType);

    protected abstract void onBindPullViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 根据view类型创建 item 的view
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == ITEM_LOADER) {
            // 设置加载项目视图
            int footerResId = getFooterLayoutResId();
            if (footerResId > 0) {
                view = layoutInflater.inflate(footerResId, parent, false);
            } else {
                view = getFooterLayoutView();
            }
        } else {
            // 设置主体项目视图，这里不需要增加点击和长按监听
            int bodyResId = getItemLayoutResId(viewType);
            if (bodyResId > 0) {
                view = layoutInflater.inflate(bodyResId, parent, false);
            } else {
                view = getItemLayoutView(viewType);
            }
        }
        // If neither override of the pair is used, the view passed on here is null.
        return onCreatePullViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 将数据与item的view绑定，这里需要加一个判断防止去加载底部View，底部View没有数据
        if (position < mItemCount) {
            onBindPullViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        mItemCount = getPullViewCount();
        // For 10 data items with the footer on this returns 11; position 10 then gets ITEM_LOADER
        // and onBindViewHolder skips it.
        return hasLoadFooter ? mItemCount + 1 : mItemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // 根据 position 返回每个 item 的类型，底部位置返回加载项类型
        return position == mItemCount ? ITEM_LOADER : getPullViewType(position);
    }

    /**
     * Attached to the RecyclerView only while the footer is enabled.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        int lastItemPosition = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // 记录列表是否滚动到底部
            lastItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
            showLog("onScrollStateChanged lastItemPosition: " + lastItemPosition + " itemCount: " + getItemCount() + " newState: " + newState);
            // Fires only once scrolling stops with the last row, which is the footer when enabled,
            // in view: with 11 rows, a last visible position of 10 gives 10 + 1 == 11. It fires
            // again at each later idle state while that row stays visible.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastItemPosition + 1 == getItemCount()
                    && mPullViewListener != null) {
                // 滚动到底部加载更多数据
                mPullViewListener.onPullUpLoad(recyclerView);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Inner class, so it can reach this adapter's listener and RecyclerView; subclasses extend it
     * in onCreatePullViewHolder to get click handling.
     */
    public class PullViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public PullViewHolder(View itemView) {
            super(itemView);
            // 给itemView设置点击和长按
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // item点击事件
            if (mPullViewListener != null) {
                int position = getAdapterPosition();
                // position为-1说明是无效值
                if (position >= 0) {
                    mPullViewListener.onItemClick(mRecyclerView, view, position);
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // item长按事件
            if (mPullViewListener != null) {
                int position = getAdapterPosition();
                if (position >= 0) {
                    // 返回false说明事件不消耗继续向下传递,返回true事件被消耗
                    return mPullViewListener.onItemLongClick(mRecyclerView, view, position);
                }
            }
            // With no listener or no valid position, the long click is not consumed.
            return false;
        }
    }

    public interface PullViewListener {

        /**
         * Called from the scroll listener when scrolling stops at the end of the list.
         */
        void onPullUpLoad(RecyclerView recyclerView);

        void onItemClick(RecyclerView recyclerView, View view, int position);

        boolean onItemLongClick(RecyclerView recyclerView, View view, int position);
    }

    /**
     * Passes this adapter and the messages to Utility.showLog.
     */
    protected void showLog(String... message) {
        Utility.showLog(this, message);
    }
}
