/*
 * Wraps another RecyclerView adapter and delegates item count, ids, view types, holder creation,
 * binding and lifecycle callbacks to it, adding an entry animation supplied by the subclass's
 * getAnimators. Animation runs at most once per position going forward: lastAnimatedPosition
 * records the highest position animated, and only binds beyond it animate. Duration, interpolator
 * and the enabled flag are shared settings read at bind time, so changing them affects later binds
 * only.
 */
package ui.animation;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseAnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int animationDuration = 250;
    private Interpolator interpolator = new LinearInterpolator();
    /**
     * Highest adapter position animated so far; -1 means none yet, so position 0 qualifies on the
     * first bind.
     */
    private int lastAnimatedPosition = -1;
    private boolean animationsEnabled = true;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter;

    public BaseAnimationAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        wrappedAdapter = adapter;
    }

    @Override
    public int getItemCount() {
        // Counts, ids and view types all come from the wrapped adapter, so this wrapper adds no
        // items of its own.
        return wrappedAdapter.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(position);
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getWrappedAdapter() {
        return wrappedAdapter;
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    public abstract Animator[] getAnimators(View view);

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setAnimationsEnabled(boolean enabled) {
        animationsEnabled = enabled;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Lowering this, for example back to -1, lets positions above the new value animate again on
     * their next bind.
     */
    public void setLastAnimatedPosition(int lastAnimatedPosition) {
        this.lastAnimatedPosition = lastAnimatedPosition;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The wrapped adapter binds the content before any animation starts.
        wrappedAdapter.onBindViewHolder(holder, position);
        int adapterPosition = holder.getAdapterPosition();
        // Example: positions 0 to 5 bind and animate, leaving lastAnimatedPosition at 5; scrolling
        // back rebinds position 3, and 3 > 5 fails, so it is not animated.
        if (animationsEnabled && adapterPosition > lastAnimatedPosition) {
            for (Animator anim : getAnimators(holder.itemView)) {
                anim.setDuration(animationDuration).start();
                anim.setInterpolator(interpolator);
            }
            lastAnimatedPosition = adapterPosition;
        } else {
            // Views that skip the animation are passed to AnimationUtils.clear instead.
            AnimationUtils.clear(holder.itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        wrappedAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        wrappedAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        wrappedAdapter.onViewRecycled(holder);
        super.onViewRecycled(holder);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        // Registering the RecyclerView's observer on the wrapped adapter too lets that adapter's
        // own notify calls reach the RecyclerView directly.
        wrappedAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        wrappedAdapter.unregisterAdapterDataObserver(observer);
    }
}
