/*
 * Builds one pager page per entry in fileNameList, so the list's size is the page count. Each page
 * inflates layout_pager and sets up its RecyclerView with a vertical linear layout. It then adds
 * the view to the ViewPager container and returns the view itself as the page key.
 * isViewFromObject and destroyItem rely on that key being the same view. Both cast it to
 * RelativeLayout, so the layout's root must be one.
 */
package com.alrinia.statussaver.adpter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.alrinia.statussaver.R;

import java.util.ArrayList;

public class PageAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<String> fileNameList;
    /**
     * Overwritten by every instantiateItem call, so it refers to the most recently created page's
     * list, which is not necessarily the visible page.
     */
    private RecyclerView recyclerView;
    private WebView webView;
    private ProgressDialog progressDialog;
    private String title, baseUrl;


    public PageAdapter(Context con, String title, ArrayList<String> fileNameList) {
        context = con;
        this.fileNameList = fileNameList;
        this.title = title;
    }

    @Override
    public int getCount() {
        return fileNameList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the inflated view returned by instantiateItem, so an identity
        // comparison is enough.
        return view == ((RelativeLayout) object);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching so the page view itself is returned; it is added to the pager
        // explicitly below.
        View itemView = inflater.inflate(R.layout.layout_pager, container, false);
        recyclerView = itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        ((ViewPager) container).addView(itemView);

        // Returning the view makes it the key later handed to isViewFromObject and destroyItem.
        return itemView;
    }


    /**
     * Removes the same view instantiateItem added, found through the key object.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

}
