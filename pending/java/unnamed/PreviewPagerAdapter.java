/*
 * Serves one PreviewFragment per Item in a list that addItems appends to, so the page count and
 * page contents follow that list. The callback passed to the constructor is not kept.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.List;

public class PreviewPagerAdapter extends BaseFragmentPagerAdapter {
    public ArrayList<Item> items = new ArrayList<>();

    public interface Callback {
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException, as getItem does too.
     */
    public Item getItemAt(int position) {
        return this.items.get(position);
    }

    public void addItems(List<Item> items) {
        this.items.addAll(items);
    }

    public PreviewPagerAdapter(FragmentManager fm, Callback callback) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return PreviewFragment.newInstance(this.items.get(position));
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
