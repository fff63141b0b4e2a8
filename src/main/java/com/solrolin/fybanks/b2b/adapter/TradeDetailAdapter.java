/*
 * Shows one of three account record lists in the same row layout: the money log, trade income or
 * withdrawal applications, chosen by a type code fixed at construction. The type decides which
 * list getCount and getItem read and which branch of getView fills the columns. The add methods
 * append to their own list and redraw through refresh, and clear empties only the list for the
 * active type. Rows reuse a holder from the view tag, and column visibility is set again on every
 * bind.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.vo.ChainDrawApplyVO;
import com.solrolin.fybanks.b2b.vo.ChainGainVO;
import com.solrolin.fybanks.b2b.vo.ChainMoneyLogVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class TradeDetailAdapter extends BaseAdapter
{

    private Context context;

    private int itemResourceId = R.layout.trade_datail_item;

    private List<ChainMoneyLogVO> inOuts;//账款流水

    private List<ChainGainVO> ins; //贸易收入

    private List<ChainDrawApplyVO> outs;//支出,提现申请记录

    /**
     * Instance field rather than a local; getView reassigns it before any use, so its value
     * between calls has no effect.
     */
    private CommentHolder holder = null;

    /**
     * Set by the constructor with no setter; a value other than 1, 2 or 3 gives a count of zero.
     */
    private int type = 1;//1=>账款流水  2=>贸易收入  3=>支出,提现申请记录

    private FinalBitmap finalBitmap;

    /**
     * Formats the creation time of all three record types to the minute, with no seconds.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * The list is cast unchecked to the element type that matches type and stored by reference;
     * callers must pass matching elements, e.g. ChainGainVO for type 2, or the casts in getView
     * fail when rows are bound.
     */
    public TradeDetailAdapter(Context context, List<?> lists, int type)
    {
        this.context = context;
        if (type == 1)
        {
            inOuts = (List<ChainMoneyLogVO>) lists;
        }

        if (type == 2)
        {
            ins = (List<ChainGainVO>) lists;
        }

        if (type == 3)
        {
            outs = (List<ChainDrawApplyVO>) lists;
        }

        this.type = type;
        finalBitmap = FinalBitmap.create(context);
    }

    /**
     * Appends to the money log list whatever the adapter's type is; entries appear only when type
     * is 1. Null or empty input is ignored.
     */
    public void addChainMoney(List<ChainMoneyLogVO> infos)
    {
        if (infos == null || infos.isEmpty())
        {
            return;
        }

        if (inOuts == null)
        {
            inOuts = new ArrayList<ChainMoneyLogVO>();
        }

        inOuts.addAll(infos);
        refresh();
    }

    /**
     * Appends trade income records, which are shown only when type is 2; null or empty input is
     * ignored.
     */
    public void addChainGain(List<ChainGainVO> infos)
    {
        if (infos == null || infos.isEmpty())
        {
            return;
        }

        if (ins == null)
        {
            ins = new ArrayList<ChainGainVO>();
        }

        ins.addAll(infos);
        refresh();
    }

    /**
     * Appends withdrawal applications, which are shown only when type is 3; null or empty input is
     * ignored.
     */
    public void addChainDraw(List<ChainDrawApplyVO> infos)
    {
        if (infos == null || infos.isEmpty())
        {
            return;
        }

        if (outs == null)
        {
            outs = new ArrayList<ChainDrawApplyVO>();
        }

        outs.addAll(infos);
        refresh();
    }

    @Override
    public int getCount()
    {
        // Example: a type 2 adapter holding 7 income records reports 7; the list for the active
        // type must be non-null here.
        return (type == 1) ? inOuts.size() : ((type == 2) ? ins.size() : ((type == 3) ? outs.size() : 0));

    }

    @Override
    public Object getItem(int position)
    {
        return (type == 1) ? inOuts.get(position) : ((type == 2) ? ins.get(position) : ((type == 3) ? outs
                .get(position) : null));

    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public View getView(int position, View convertView, ViewGroup parent)
    {

        ChainMoneyLogVO chainMoneyLogVO = null;
        ChainGainVO chainGainVO = null;
        ChainDrawApplyVO chainDrawApplyVO = null;

        // Only the variable that matches type is filled; the other two stay null and are read only
        // in their own branches below.
        if (type == 1)
        {
            chainMoneyLogVO = (ChainMoneyLogVO) getItem(position);
        }

        if (type == 2)
        {
            chainGainVO = (ChainGainVO) getItem(position);
        }

        if (type == 3)
        {
            chainDrawApplyVO = (ChainDrawApplyVO) getItem(position);
        }

        if (convertView == null)
        {
            holder = new CommentHolder();
            convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);

            holder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
            holder.tv_1_1 = (TextView) convertView.findViewById(R.id.tv_1_1);
            holder.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
            holder.tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
            holder.tv_4 = (TextView) convertView.findViewById(R.id.tv_4);

            convertView.setTag(holder);
        }
        else
        {
            holder = (CommentHolder) convertView.getTag();
        }

        // Money log columns: time, a reason label mapped from money type codes 1 to 5, the amount
        // in or out, and the remaining balance.
        if (type == 1)//账款流水
        {

            if (chainMoneyLogVO.getCreateDatetime() != null)
            {
                holder.tv_1.setText(sdf.format(chainMoneyLogVO.getCreateDatetime()));
            }

            if (chainMoneyLogVO.getMoneyType() == 1)
            {
                holder.tv_2.setText("分销收入");
            }

            if (chainMoneyLogVO.getMoneyType() == 2)
            {
                holder.tv_2.setText("提现");
            }

            if (chainMoneyLogVO.getMoneyType() == 3)
            {
                holder.tv_2.setText("推荐注册");
            }

            if (chainMoneyLogVO.getMoneyType() == 4)
            {
                holder.tv_2.setText("购买商品");
            }

            if (chainMoneyLogVO.getMoneyType() == 5)
            {
                holder.tv_2.setText("充值");
            }

            // Amounts are shown by string concatenation, i.e. String.valueOf, with no rounding or
            // currency formatting.
            holder.tv_3.setText(chainMoneyLogVO.getMoneyInOut() + "");

            holder.tv_4.setText(chainMoneyLogVO.getRestMoney() + "");

            // The money log row hides the contributor role column and shows the balance column;
            // visibility is set on each bind because the row view may be recycled.
            holder.tv_1_1.setVisibility(View.GONE);
            holder.tv_4.setVisibility(View.VISIBLE);

        }

        // Income columns: time, a contributor role label for codes 1 to 4, total income, the
        // gained money, and the getGainGjj value.
        if (type == 2)//贸易收入
        {

            holder.tv_1_1.setVisibility(View.VISIBLE);

            if (chainGainVO.getCreateDatetime() != null)
            {
                holder.tv_1.setText(sdf.format(chainGainVO.getCreateDatetime()));
            }

            if (chainGainVO.getContrRole() == 1)
            {
                holder.tv_1_1.setText("会员");
            }

            if (chainGainVO.getContrRole() == 2)
            {
                holder.tv_1_1.setText("业主");
            }

            if (chainGainVO.getContrRole() == 3)
            {
                holder.tv_1_1.setText("行长");
            }

            if (chainGainVO.getContrRole() == 4)
            {
                holder.tv_1_1.setText("部长");
            }

            holder.tv_2.setText(chainGainVO.getTotalIn() + "");

            holder.tv_3.setText(chainGainVO.getGainMoney() + "");

            holder.tv_4.setText(chainGainVO.getGainGjj() + "");

            holder.tv_1_1.setVisibility(View.VISIBLE);
            holder.tv_4.setVisibility(View.VISIBLE);

        }

        // Withdrawal columns: time, the drawn amount, and a status label for codes 0, 1 and 2; the
        // role and fourth columns are hidden because this row uses only three.
        if (type == 3)//支出,提现申请记录
        {

            if (chainDrawApplyVO.getCreateDatetime() != null)
            {
                holder.tv_1.setText(sdf.format(chainDrawApplyVO.getCreateDatetime()));
            }

            holder.tv_2.setText(chainDrawApplyVO.getDrawMoney() + "");

            if (chainDrawApplyVO.getStatus() == 0)
            {
                holder.tv_3.setText("待审核");
            }

            if (chainDrawApplyVO.getStatus() == 1)
            {
                holder.tv_3.setText("提现失败");
            }

            if (chainDrawApplyVO.getStatus() == 2)
            {
                holder.tv_3.setText("支付成功");
            }

            holder.tv_1_1.setVisibility(View.GONE);
            holder.tv_4.setVisibility(View.GONE);

        }

        return convertView;
    }

    public void refresh()
    {
        notifyDataSetChanged();
    }

    /**
     * Empties only the list for the active type, in place, so the list the caller passed to the
     * constructor is emptied too.
     */
    public void clear()
    {
        if (type == 1)
        {
            inOuts.clear();
        }

        if (type == 2)
        {
            ins.clear();
        }

        if (type == 3)
        {
            outs.clear();
        }

        refresh();
    }

    /**
     * The note beside each field gives that column's meaning for the money log, trade income and
     * withdrawal types, in that order.
     */
    public class CommentHolder
    {

        public TextView tv_1;//时间
        public TextView tv_1_1;//贡献角色
        public TextView tv_2;//事由/总收入/提现金额
        public TextView tv_3;//收支/分佣/审核结果
        public TextView tv_4;//余额/勾金/-
    }

}
