/*
 * Hosts a 15-page ViewPager with a matching TabLayout strip, opening on the page given by the
 * "pos" argument, or 0 if it is absent. The inner adapter builds each page from its position and
 * tells it what to load through "type" and "searchText" arguments. Most pages are keyword GIF
 * searches; the others show saved GIFs, popular tags, or hourly trending and local category lists.
 * tabTitles supplies both the pager titles and the text of the custom tab views, which use a
 * Calibri asset font and are attached in a Runnable posted to the tab strip.
 */
package com.galmevo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevo.Fragment.DBGifListFragment;
import com.galmevo.Fragment.GifListFragment;
import com.galmevo.Fragment.HourlyTrendingSearchFragment;
import com.galmevo.Fragment.TagsGifListFragment;
import com.galmevo.gifforwhatsapp.R;

public class TabFragment extends Fragment {

	/**
	 * Page count returned by getCount. It must equal tabTitles.length, because getPageTitle and
	 * getTabView index that array with every position below it.
	 */
	private final int int_items = 15;
	private ViewPager viewPager;
	private MyAdapter adapter;
	private TabLayout tabLayout;
	private int fragmentPos = 0;

	private String[] tabTitles = {"Trending", "Saved GIF", "Popular Tags", "Hourly Trending", "All Category",
			"Awesome", "Celebrities", "Crazy", "Cute", "Fun", "Love", "Movies", "Nature",
			"Sports", "Surprised"};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {

		// Inflate tab_layout and setup Views.
		View view = inflater.inflate(R.layout.tab_layout, null);
		tabLayout = view.findViewById(R.id.tabs);
		viewPager = view.findViewById(R.id.viewpager);
		Bundle bundle = getArguments();
		if (bundle != null) {
			fragmentPos = bundle.getInt("pos", 0);
		}
		// Set an Adapter on the ViewPager
		adapter = new MyAdapter(getChildFragmentManager());
		viewPager.setAdapter(adapter);
		// setPageItem runs here and again before returning. Each call moves the pager to the
		// chosen page and re-links the tab strip to it.
		setPageItem(fragmentPos);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			@Override
			public void onPageSelected(int i) {
				// Only logs the selected index.
				Log.e("position", "" + i);
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});

		// Attach the tabs and their custom views once the layout has been posted.
		tabLayout.post(new Runnable() {
			@Override
			public void run() {
				// setupWithViewPager rebuilds every tab from getPageTitle, so the custom views can
				// only be set after it. Posting defers both steps to a later pass of the main
				// thread's message queue.
				tabLayout.setupWithViewPager(viewPager);
				for (int i = 0; i < tabLayout.getTabCount(); i++) {
					TabLayout.Tab tab = tabLayout.getTabAt(i);
					// getTabAt is non-null for each index below getTabCount, which here equals the
					// adapter's 15.
					tab.setCustomView(adapter.getTabView(i));
				}
			}
		});
		setPageItem(fragmentPos);
		return view;

	}
	void setPageItem(int pos) {
		viewPager.setCurrentItem(pos);
		// Runs after setCurrentItem, so the rebuilt tabs select the pager's current page.
		tabLayout.setupWithViewPager(viewPager);
	}

	// Adapter returning the Fragment for every position in the View Pager
	class MyAdapter extends FragmentPagerAdapter {


		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {

			Bundle args = new Bundle();

			switch (i) {
				case 0:
					GifListFragment gifListFragment=new GifListFragment();
					args.putString("type", getString(R.string.trending_keyword));
					args.putString("searchText", getString(R.string.trending));
					gifListFragment.setArguments(args);
					return gifListFragment;
				case 1:
					DBGifListFragment dbGifListFragment=new DBGifListFragment();
					// Saved GIFs come from DBGifListFragment, which is still passed the type
					// "search".
					args.putString("type","search");
					args.putString("searchText","Saved GIF");
					dbGifListFragment.setArguments(args);

					return  dbGifListFragment;

				case 2:
					TagsGifListFragment tagsGifListFragment = new TagsGifListFragment();
					// The tags page receives only searchText and no type.
					args.putString("searchText","Popular Tags");
					tagsGifListFragment.setArguments(args);
					return tagsGifListFragment;

				case 3:
					HourlyTrendingSearchFragment hourlyTrendingSearchFragment=new HourlyTrendingSearchFragment();
					// Positions 3 and 4 share HourlyTrendingSearchFragment and differ only in
					// type: "hourly_trending" here and "local" for All Category.
					args.putString("type","hourly_trending");
					args.putString("searchText","Hourly Trending");
					hourlyTrendingSearchFragment.setArguments(args);

					return  hourlyTrendingSearchFragment;

				case 4:
					HourlyTrendingSearchFragment hourlyTrendingSearchFragment1=new HourlyTrendingSearchFragment();
					args.putString("type","local");
					args.putString("searchText","All Category");
					hourlyTrendingSearchFragment1.setArguments(args);

					return  hourlyTrendingSearchFragment1;

				case 5:
					GifListFragment gifListFragment6=new GifListFragment();
					// Positions 5 to 14 are keyword searches whose searchText comes from a string
					// resource. The tab title comes from the literal at the same position in
					// tabTitles.
					args.putString("type", "search");
					args.putString("searchText", getString(R.string.awesome));
					gifListFragment6.setArguments(args);
					return gifListFragment6;

				case 6:
					GifListFragment gifListFragment7=new GifListFragment();
					args.putString("type", "search");
					args.putString("searchText", getString(R.string.celebrities));
					gifListFragment7.setArguments(args);
					return gifListFragment7;

				case 7:
					GifListFragment gifListFragment8=new GifListFragment();
					args.putString("type", "search");
					args.putString("searchText", getString(R.string.crazy));
					gifListFragment8.setArguments(args);
					return gifListFragment8;

				case 8:
					GifListFragment gifListFragment9=new GifListFragment();
					args.putString("type", "search");
					args.putString("searchText", getString(R.string.cute));
					gifListFragment9.setArguments(args);
					return gifListFragment9;

				case 9:
					GifListFragment gifListFragment10=new GifListFragment();
					args.putString("type", "search");
					args.putString("searchText", getString(R.string.fun));
					gifListFragment10.setArguments(args);
					return gifListFragment10;

				case 10:
					GifListFragment gifListFragment11=new GifListFragment();
					args.putString("type", "search");
					args.putString("searchText", getString(R.string.love));
					gifListFragment11.setArguments(args);
					return gifListFragment11;

				case 11:
					GifListFragment gifListFragment12=new GifListFragment();
					args.putString("type", "search");
					args.putString("searchText", getString(R.string.movies));
					gifListFragment12.setArguments(args);
					return gifListFragment12;

				case 12:
					GifListFragment gifListFragment13=new GifListFragment();
					args.putString("type", "search");
					args.putString("searchText", getString(R.string.nature));
					gifListFragment13.setArguments(args);
					return gifListFragment13;

				case 13:
					GifListFragment gifListFragment14=new GifListFragment();
					args.putString("type", "search");
					args.putString("searchText", getString(R.string.sports));
					gifListFragment14.setArguments(args);
					return gifListFragment14;

				case 14:
					GifListFragment gifListFragment15=new GifListFragment();
					args.putString("type", "search");
					args.putString("searchText", getString(R.string.surprised));
					gifListFragment15.setArguments(args);
					return gifListFragment15;

			}
			// Only positions outside 0..14 reach this line; getCount keeps the pager within that
			// range.
			return null;
		}

		@Override
		public int getCount() {

			return int_items;
		}



		// This method return the titles for the Tabs in the Tab Strip

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

		public View getTabView(int position) {

			// Inflated without a parent, because the view is handed to Tab.setCustomView. The
			// asset font is created anew for each tab.
			View tab = LayoutInflater.from(getActivity()).inflate(R.layout.tab_title_layout, null);

			TextView tableTitle = tab.findViewById(R.id.tableTitle);

			Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/calibri.ttf");

			tableTitle.setTypeface(font);
			tableTitle.setText(tabTitles[position]);

			return tab;
		}

	}

}
