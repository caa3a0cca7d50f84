package rensanex.resident.com.coho_rfm.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages through a ticket's attachment fragments, one page per fragment in the given list.
 */
public class TicketsPhotosPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public TicketsPhotosPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
