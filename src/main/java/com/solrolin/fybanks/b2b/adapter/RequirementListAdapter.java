/*
 * Binds property requirement records to list rows. Callers pass the backing list at construction,
 * append pages with addHouse and empty it with clear, and each of these triggers
 * notifyDataSetChanged through refresh. getView reuses a RequireHolder cached in the row's tag,
 * then fills in the area range, the creation date, up to four preferred block names and four
 * community names, a price range whose unit depends on trade type and purpose, and a purpose icon.
 * The constructor stores the caller's list by reference, so changes made outside show up on the
 * next refresh.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.vo.RequirementInfo;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class RequirementListAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Default row layout, which the three-argument constructor replaces; any layout used must
     * contain every view id that getView looks up, or findViewById returns null and the later
     * setText calls fail.
     */
    private int itemResourceId = R.layout.requirement_item;
    private List<RequirementInfo> houseList;
    private FinalBitmap finalBitmap;

    private boolean bIsXiezilou = false;
    private boolean bIsRent = false;

    /**
     * 需求列表项的ViewHolder
     */
    public class RequireHolder
    {
        public TextView tv_housetype;
        public TextView tv_trade;
        public TextView tv_yusuan;
        public TextView tv_requireblock;
        public TextView tv_requirecommunity;
        public TextView tv_blocks;
        public TextView tv_communities;
        public TextView tv_date;
        public TextView tv_brokername;
        public TextView tv_signdate;
        public TextView tv_area;
        public TextView tv_price;
        public ImageView iv_housetype;
        /**
         * contactId and requirementId are rewritten on every bind, so code that reads a row's tag
         * sees the record currently shown, not the one the recycled view was first built for.
         */
        public int contactId;
        public int requirementId;
    }

    /**
     * Keeps the caller's list by reference; addHouse replaces a null list, but getCount calls size
     * on it, so it must be non-null by the time the adapter is attached.
     */
    public RequirementListAdapter(Context context, List<RequirementInfo> list)
    {
        this.context = context;
        houseList = list;
        finalBitmap = FinalBitmap.create(context);

    }

    /**
     * Same as the two-argument constructor but inflates rows from resourceId, so the same binding
     * code can serve another layout that has the same view ids.
     */
    public RequirementListAdapter(Context context, List<RequirementInfo> list, int resourceId)
    {
        this.context = context;
        houseList = list;
        finalBitmap = FinalBitmap.create(context);
        this.itemResourceId = resourceId;
    }

    /**
     * Appends a page of results; null or empty input returns early without a redraw, and a null
     * backing list is created here so paging can start from nothing.
     */
    public void addHouse(List<RequirementInfo> infos)
    {
        if (infos == null || infos.isEmpty())
        {
            return;
        }

        if (houseList == null)
        {
            houseList = new ArrayList<RequirementInfo>();
        }

        houseList.addAll(infos);
        refresh();
    }

    @Override
    public int getCount()
    {
        return houseList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return houseList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Positions double as ids, so an id changes when items are inserted before it or the list
        // is cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // getItem indexes the backing list directly, so position must be below getCount.
        RequirementInfo requireInfo = (RequirementInfo) getItem(position);

        RequireHolder holder;

        // Inflation and view lookup happen once per row view; recycled views take the cached
        // holder from their tag, so every value written below must be set on each bind, or a row
        // would show values from an earlier record.
        if (convertView == null)
        {
            holder = new RequireHolder();
            // Passing parent with attachToRoot false lets the row's layout parameters resolve
            // against the list without adding the row to it, because the list adds the row itself.
            convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);

            holder.iv_housetype = (ImageView) convertView.findViewById(R.id.iv_housetype);
            holder.tv_area = (TextView) convertView.findViewById(R.id.tv_areas);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_prices);

            holder.tv_blocks = (TextView) convertView.findViewById(R.id.tv_requireblocks);
            holder.tv_communities = (TextView) convertView.findViewById(R.id.tv_requirecommunities);

            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_requiredate);

            convertView.setTag(holder);
        }
        else
        {
            holder = (RequireHolder) convertView.getTag();
        }

        holder.requirementId = requireInfo.getReqId();
        holder.contactId = requireInfo.getContactId();

        // The fake-bold paint flag draws the text in synthetic bold without a bold typeface; the
        // area then reads as the two bounds joined by a dash, e.g. areaFrom 50 and areaTo 90 give
        // "50-90平米".
        holder.tv_area.getPaint().setFakeBoldText(true);
        //显示面积
        holder.tv_area.setText(requireInfo.getAreaFrom() + "-" + requireInfo.getAreaTo() +"平米");
        
        
        // Purpose is read once and drives both the rent price unit and the icon chosen below.
        int pur = requireInfo.getPurpose();

        //显示时间
        DateFormat df = DateFormat.getDateInstance();
        // DateFormat.getDateInstance uses the default locale's medium date style, so the text
        // varies with the device locale; a new formatter is obtained on each bind.
        holder.tv_date.setText("委托日期：" + df.format(requireInfo.getCreateTime()));

        //显示 期望板块	期望小区
        String blockall = "";
        // Only the four fixed keys blockId1Name to blockId4Name are read; any other entries in the
        // map are ignored.
        Map<String, String> blocks = requireInfo.getBlockNameMap();
        String block1 = blocks.get("blockId1Name");
        String block2 = blocks.get("blockId2Name");
        String block3 = blocks.get("blockId3Name");
        String block4 = blocks.get("blockId4Name");

        // The four checks build a list joined by full-width commas, adding a separator only after
        // an earlier name, so null or empty entries leave no gap: "A", empty, "C", null give
        // "A，C".
        if (block1 != null && block1.length() > 0)
        {
            blockall += block1;
        }

        if (block2 != null && block2.length() > 0)
        {
            blockall += (blockall.length() > 0) ? "，" : "";
            blockall += block2;
        }

        if (block3 != null && block3.length() > 0)
        {
            blockall += (blockall.length() > 0) ? "，" : "";
            blockall += block3;
        }

        if (block4 != null && block4.length() > 0)
        {
            blockall += (blockall.length() > 0) ? "，" : "";
            blockall += block4;
        }

        // When no block name passes the checks, the row shows the literal 不限 after the label
        // instead of an empty list.
        holder.tv_blocks.setText("期望板块：" + ((blockall.length() > 0) ? blockall : "不限"));

        String communityall = "";
        // Joined the same way as blocks, but the keys are Communityid1Name to Communityid4Name,
        // with different capitalisation from the block keys, and they must match the map's keys
        // exactly.
        Map<String, String> communities = requireInfo.getCommunityNameMap();
        String community1 = communities.get("Communityid1Name");
        String community2 = communities.get("Communityid2Name");
        String community3 = communities.get("Communityid3Name");
        String community4 = communities.get("Communityid4Name");

        if (community1 != null && community1.length() > 0)
        {
            communityall += community1;
        }

        if (community2 != null && community2.length() > 0)
        {
            communityall += (communityall.length() > 0) ? "，" : "";
            communityall += community2;
        }

        if (community3 != null && community3.length() > 0)
        {
            communityall += (communityall.length() > 0) ? "，" : "";
            communityall += community3;
        }

        if (community4 != null && community4.length() > 0)
        {
            communityall += (communityall.length() > 0) ? "，" : "";
            communityall += community4;
        }

        holder.tv_communities.setText("期望小区：" + ((communityall.length() > 0) ? communityall : "不限"));

        // A sale range gets the 万 suffix, e.g. 100 and 150 give "100-150万"; a rent range gets a
        // unit chosen by purpose below.
        holder.tv_price.getPaint().setFakeBoldText(true);

        //显示租金售价        
        if (requireInfo.getTradeType() == CommonEnum.TradeType.SALE.getValue())
        {
            holder.tv_price.setText(requireInfo.getPriceFrom() + "-" + requireInfo.getPriceTo() +"万");
        }
        else if (requireInfo.getTradeType() == CommonEnum.TradeType.RENT.getValue())
        {
            // Office rent is priced per square metre per month; the shop and residential branches
            // produce the same per-month text.
            if (pur == CommonEnum.Purpose.OFFICE.getValue())//写字楼
            {
                holder.tv_price.setText(requireInfo.getPriceFrom() + "-" + requireInfo.getPriceTo() +"元/平米.月");
            }
            else if (pur == CommonEnum.Purpose.SHOP.getValue())//店铺
            {
                holder.tv_price.setText(requireInfo.getPriceFrom() + "-" + requireInfo.getPriceTo() + "元/月");
            }
            else
            //住宅
            {
                holder.tv_price.setText(requireInfo.getPriceFrom() + "-" + requireInfo.getPriceTo() +"元/月");
            }
        }

        // Only the shop, office and residential purpose values set an image here.
        if (pur == CommonEnum.Purpose.SHOP.getValue())//店铺
        {
            holder.iv_housetype.setImageResource(R.drawable.shang);
        }
        else if (pur == CommonEnum.Purpose.OFFICE.getValue())//写字楼
        {
            holder.iv_housetype.setImageResource(R.drawable.xie);
        }
        else if (pur == CommonEnum.Purpose.HOUSE.getValue())//住宅
        {
            holder.iv_housetype.setImageResource(R.drawable.house);
        }

        return convertView;
    }

    /**
     * Thin wrapper over notifyDataSetChanged, used by addHouse and clear so that an attached list
     * calls getCount and getView again.
     */
    public void refresh()
    {
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place, so the list the caller passed to the constructor is emptied as
     * well.
     */
    public void clear()
    {
        houseList.clear();
        refresh();
    }

    public void setBusinessParams(boolean isXZL, boolean isRent)
    {
        bIsXiezilou = isXZL;
        bIsRent = isRent;
    }
}
