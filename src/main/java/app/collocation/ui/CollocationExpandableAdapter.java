/*
 * Feeds a list of CollocationBean bundles to an ExpandableListView. A group row shows the title
 * and subtitle and, while collapsed, a horizontal strip of item icons; tapping an icon expands the
 * group. Child rows show one item each, and the last child also carries the bundle's price and a
 * buy button. The button checks Datas.IsCanClick for the bundle's gift id, then either shows a
 * toast or passes the id to the listener from Lays.GetCKLisenter. Row holders are cached in view
 * tags, and auto layout runs once per freshly inflated row.
 */
package app.collocation.ui;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.collocation.core.AutoLayoutHelper;

import com.ameng.autolayout.RewardLayout.init.Datas;
import com.ameng.autolayout.RewardLayout.init.Lays;
import com.ameng.autolayout.libarary.AutoLinearLayout;
import com.ameng.autolayout.library.R;

import java.util.List;

public class CollocationExpandableAdapter extends BaseExpandableListAdapter {
    public Context context;
    public LayoutInflater inflater;
    public List<CollocationBean> collocations;
    /**
     * Read by ChildClickListener to expand a group.
     */
    public ExpandableListView expandableListView;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return collocations.get(groupPosition).skus.get(childPosition);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final CollocationItemHolder holder;

        // Auto layout runs only for a freshly inflated row; a recycled row reuses the holder from
        // its tag and skips it.
        if (convertView == null) {
            convertView = inflater.inflate(Lays.GetRccoll(), parent, false);
            holder = new CollocationItemHolder(convertView);
            convertView.setTag(holder);

            // 对子控件做自动适配
            AutoLayoutHelper.applyAutoLayoutDefaults(convertView);
        } else {
            holder = (CollocationItemHolder) convertView.getTag();
        }

        final CollocationBean.CollocationSkuItem bean = collocations.get(groupPosition).skus.get(childPosition);
        holder.goodsImage.setImageResource(bean.iconRes);
        holder.titleText.setText(bean.label);

        holder.rootLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

            }
        });

        // Only the last item of a group shows the footer with price and buttons.
        if (childPosition == collocations.get(groupPosition).skus.size() - 1) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.priceText.setText(collocations.get(groupPosition).giftPriceLabel + collocations.get(groupPosition).price);
            // An empty buyLabel hides the button as INVISIBLE, which keeps its space, and blanks
            // the name text.
            if(collocations.get(groupPosition).buyLabel.length() < 1){
                holder.addCartButton.setVisibility(View.INVISIBLE);
                holder.collocationNameText.setText("     ");
            }else {
                holder.addCartButton.setText(collocations.get(groupPosition).buyLabel);
            }
            // The group position is copied into a final local so the click listener can read it.
            final int index = groupPosition;
            holder.addCartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // giftIds is indexed by group position, so it must line up with the adapter's
                    // list.
                    final int giftid = CollocationBean.giftIds.get(index);
                    // Both outcomes are posted to the UI thread of Lays.container: a toast when
                    // IsCanClick is false, otherwise the gift id goes to the click listener if one
                    // is set.
                    if((Datas.IsCanClick(giftid) == false)){
                        Lays.container.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Lays.container," 已拥有,不用再兑换或购买...", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }else {
                        Lays.container.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(Lays.GetCKLisenter() != null){
                                    Lays.GetCKLisenter().onClick(giftid);
                                }
                            }
                        });
                    }
                }
            });
            // The second button is always hidden for the footer row.
            holder.addCartButton2.setVisibility(View.INVISIBLE);
            holder.addCartButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            // GONE, not INVISIBLE, so rows other than the last take no footer space.
            holder.bottomLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return collocations.get(groupPosition).skus.size();
    }


    @Override
    public Object getGroup(int groupPosition) {
        return collocations.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return collocations.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CollocationGroupHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(Lays.GetRpcoll(), parent, false);
            holder = new CollocationGroupHolder(convertView);
            convertView.setTag(holder);

            // 对子控件做自动适配
            AutoLayoutHelper.applyAutoLayoutDefaults(convertView);
        } else {
            holder = (CollocationGroupHolder) convertView.getTag();
        }

        final CollocationBean bean = collocations.get(groupPosition);
        // setFlags replaces the paint's whole flag set, leaving underline as the only flag.
        holder.nameText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // An empty or null title shows ".".
        holder.nameText.setText(TextUtils.isEmpty(bean.title) ? "." : bean.title);

        holder.saveText.setText(bean.subtitle);
        // The arrow icon is set for each state, but the holder makes this view GONE when it is
        // built.
        holder.statusImage.setImageResource(isExpanded ? R.mipmap.ameng_autoline_icon_top : R.mipmap.ameng_autoline_icon_bottom);

        holder.spaceView.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
        holder.scrollView.setVisibility(isExpanded ? View.GONE : View.VISIBLE);

        holder.scrollView.setFocusable(false);
        // The icon strip is rebuilt on every bind while collapsed: one inflated view per item
        // inside a new LinearLayout.
        if (!isExpanded) {
            LinearLayout ll = new LinearLayout(context);

            for (int i = 0, n = bean.skus.size(); i < n; i++) {
                // Inflated with a null root, the view gets no LayoutParams, so the auto layout
                // call below finds no params and applies nothing.
                final View skuView = inflater.inflate(Lays.GetRgcoll(), null);

                ImageView goodsShortImgView = (ImageView) skuView.findViewById(R.id.sdv_cart_image);
                AutoLinearLayout rlMiddleView = (AutoLinearLayout) skuView.findViewById(R.id.rl_middle);

                goodsShortImgView.setImageResource(bean.skus.get(i).iconRes);
                // The middle section is made INVISIBLE so only the icon shows in the strip.
                rlMiddleView.setVisibility(View.INVISIBLE);
                skuView.setOnClickListener(new ChildClickListener(this, groupPosition));
                AutoLayoutHelper.applyAutoLayoutDefaults(skuView);
                ll.addView(skuView);
            }

            // A HorizontalScrollView takes only one direct child, so the old strip must be removed
            // before the new one is added.
            holder.scrollView.removeAllViews();
            holder.scrollView.addView(ll);
        }

        return convertView;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the child-row views looked up once per inflated row.
     */
    public class CollocationItemHolder {
        public TextView titleText;
        public TextView priceText;
        public TextView addCartButton;
        public TextView addCartButton2;
        public ImageView goodsImage;
        public LinearLayout rootLayout;
        public LinearLayout bottomLayout;
        public TextView collocationNameText;

        public CollocationItemHolder(View baseView) {
            goodsImage = (ImageView) baseView.findViewById(R.id.sdv_goods_img);
            bottomLayout = (LinearLayout) baseView.findViewById(R.id.ll_bottom);
            rootLayout = (LinearLayout) baseView.findViewById(R.id.ll_root_view);

            addCartButton = (TextView) baseView.findViewById(R.id.tv_add_cart);
            addCartButton2 = (TextView) baseView.findViewById(R.id.tv_add_cart2);

            titleText = (TextView) baseView.findViewById(R.id.tv_goods_title);
            priceText = (TextView) baseView.findViewById(R.id.tv_collocation_price);
            collocationNameText = (TextView) baseView.findViewById(R.id.tv_child_collocation_name);
            TextView tvUnitView = (TextView) baseView.findViewById(R.id.tv_collocation_unit);
        }
    }


    public class CollocationGroupHolder {
        public TextView nameText;
        public HorizontalScrollView scrollView;
        public TextView saveText;
        public ImageView statusImage;
        public View spaceView;

        public CollocationGroupHolder(View baseView) {
            spaceView = baseView.findViewById(R.id.v_space);
            statusImage = (ImageView) baseView.findViewById(R.id.iv_status);
            statusImage.setVisibility(View.GONE);
            scrollView = (HorizontalScrollView) baseView.findViewById(R.id.hsv_goods_list);
            nameText = (TextView) baseView.findViewById(R.id.tv_collocation_name);
            saveText = (TextView) baseView.findViewById(R.id.tv_save_text);
        }
    }

    /**
     * Keeps the given list itself rather than a copy, and every count and getter reads from it.
     */
    public CollocationExpandableAdapter(Context context,ExpandableListView listview, List<CollocationBean> list) {
        this.context = context;
        this.expandableListView = listview;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.collocations = list;
    }
}
