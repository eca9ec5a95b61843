// Small working replacement of the multi-choice RecyclerView library (not served), written from its
// callers here: it keeps the selected positions, shows each row's state through setActive, selects
// on a long press (and on a tap while a selection exists), and tells its listener and toolbar.
package com.davidecirillo.multichoicerecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiChoiceAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface Listener {
        void OnItemSelected(int selectedPosition, int itemSelectedCount, int allItemCount);

        void OnItemDeselected(int deselectedPosition, int itemSelectedCount, int allItemCount);

        void OnSelectAll(int itemSelectedCount, int allItemCount);

        void OnDeselectAll(int itemSelectedCount, int allItemCount);
    }

    private final List<Integer> selectedPositions = new ArrayList<>();
    private Listener listener;
    private MultiChoiceToolbar multiChoiceToolbar;

    /**
     * Subclasses call this first; a tap listener they set afterwards replaces the one set here.
     */
    @Override
    public void onBindViewHolder(final VH holder, int position) {
        setActive(holder.itemView, selectedPositions.contains(position));
        holder.itemView.setOnLongClickListener(v -> {
            toggle(holder.getAdapterPosition());
            return true;
        });
        holder.itemView.setOnClickListener(v -> {
            if (!selectedPositions.isEmpty()) {
                toggle(holder.getAdapterPosition());
            }
        });
    }

    protected abstract void setActive(View rootView, boolean state);

    private void toggle(int position) {
        if (selectedPositions.remove(Integer.valueOf(position))) {
            if (listener != null) {
                listener.OnItemDeselected(position, selectedPositions.size(), getItemCount());
            }
        } else {
            selectedPositions.add(position);
            if (listener != null) {
                listener.OnItemSelected(position, selectedPositions.size(), getItemCount());
            }
        }
        selectionChanged();
    }

    public int getSelectedItemCount() {
        return selectedPositions.size();
    }

    public List<Integer> getSelectedItemList() {
        return new ArrayList<>(selectedPositions);
    }

    public void deselectAll() {
        selectedPositions.clear();
        if (listener != null) {
            listener.OnDeselectAll(0, getItemCount());
        }
        selectionChanged();
    }

    public void setMultiChoiceSelectionListener(Listener listener) {
        this.listener = listener;
    }

    public void setMultiChoiceToolbar(MultiChoiceToolbar multiChoiceToolbar) {
        this.multiChoiceToolbar = multiChoiceToolbar;
        multiChoiceToolbar.show(selectedPositions.size(), this);
    }

    /** Rebinds every row, so each shows its state and its tap matches the selection. */
    private void selectionChanged() {
        if (multiChoiceToolbar != null) {
            multiChoiceToolbar.show(selectedPositions.size(), this);
        }
        notifyDataSetChanged();
    }
}
