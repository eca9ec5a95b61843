// Small working replacement of the multi-choice RecyclerView library's toolbar (not served), written
// from its callers here: with no selection the toolbar shows the default title and icon, with one it
// shows "<count> <label>" and its icon clears the selection.
package com.davidecirillo.multichoicerecyclerview;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class MultiChoiceToolbar {
    private final Toolbar toolbar;
    private final int defaultIcon;
    private final View.OnClickListener defaultIconListener;
    private final String defaultTitle;
    private final String selectedLabel;

    private MultiChoiceToolbar(Builder builder) {
        toolbar = builder.toolbar;
        defaultIcon = builder.defaultIcon;
        defaultIconListener = builder.defaultIconListener;
        defaultTitle = builder.defaultTitle;
        selectedLabel = builder.selectedLabel;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    void show(int selectedCount, final MultiChoiceAdapter<?> adapter) {
        toolbar.setNavigationIcon(defaultIcon);
        if (selectedCount == 0) {
            toolbar.setTitle(defaultTitle);
            toolbar.setNavigationOnClickListener(defaultIconListener);
        } else {
            toolbar.setTitle(selectedCount + " " + selectedLabel);
            toolbar.setNavigationOnClickListener(v -> adapter.deselectAll());
        }
    }

    public static class Builder {
        private final Toolbar toolbar;
        private int defaultIcon;
        private View.OnClickListener defaultIconListener;
        private String defaultTitle;
        private String selectedLabel;

        public Builder(AppCompatActivity activity, Toolbar toolbar) {
            this.toolbar = toolbar;
        }

        public Builder setDefaultIcon(int drawableRes, View.OnClickListener listener) {
            defaultIcon = drawableRes;
            defaultIconListener = listener;
            return this;
        }

        public Builder setTitles(String defaultTitle, String selectedLabel) {
            this.defaultTitle = defaultTitle;
            this.selectedLabel = selectedLabel;
            return this;
        }

        public MultiChoiceToolbar build() {
            return new MultiChoiceToolbar(this);
        }
    }
}
