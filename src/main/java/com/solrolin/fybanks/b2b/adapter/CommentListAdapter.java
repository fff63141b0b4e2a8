/*
 * Lists cooperation comments with the broker's avatar, name, text, time and a "useful" count, and
 * lets the user mark a comment useful once per bound row. Rows are recycled through a
 * CommentHolder kept as the view's tag, and each bind resets the holder's local count and marked
 * flag from the comment. Tapping the useful icon or text calls addUserfulCount, which sends a PUT,
 * and the label changes only when the server replies 0. The type given to the first constructor
 * decides whether those click handlers are attached.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.CooperationCommentInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class CommentListAdapter extends BaseAdapter {
    private Context context;
    private FinalBitmap finalBitmap;
    private List<CooperationCommentInfo> commentList;
    private int itemResourceId;
    /**
     * Reassigned on every getView call; the click handlers use their own captured copy instead.
     */
    private CommentHolder holder = null;
    /**
     * Only the first constructor sets this. The second leaves it at 1, so lists built with it also
     * get the useful click handlers.
     */
    private int type = 1;//点评列表与回复列表样式不同 1--点评列表
    
    public CommentListAdapter(Context context,int type, List<CooperationCommentInfo> commentList) {
        this.context = context;
        this.type = type;
        this.commentList = commentList;
        this.itemResourceId = R.layout.comment_item;
        finalBitmap = FinalBitmap.create(context);
    }
    
    public CommentListAdapter(Context context, List<CooperationCommentInfo> commentList,int itemResourceId) {
        this.context = context;
        this.commentList = commentList;
        this.itemResourceId = itemResourceId;
        finalBitmap = FinalBitmap.create(context);
    }
    
    public void addComment(List<CooperationCommentInfo> list) {
        if (null == list || list.isEmpty()) {
            return;
        }
        
        if (null == this.commentList) {
            this.commentList = new ArrayList<CooperationCommentInfo>();
        }
        this.commentList.addAll(list);
        refresh();
    }

    
    @Override
    public int getCount() {
        return null == this.commentList ? 0 : this.commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public class CommentHolder{
        public int commentId;
        public ImageView iv;
        public TextView name;
        public TextView content;
        public TextView addTime;
        public TextView userful;
        /**
         * Count for this row, raised locally on a tap before the server answers.
         */
        public int userfulCount;
        /**
         * 1 once the row has been tapped since its last bind, otherwise 0.
         */
        public int addUserfulCont;
        public ImageView ivUseful;//点评
    }

    @Override
    @SuppressLint("SimpleDateFormat")public View getView(int position, View convertView, ViewGroup parent) {
        CooperationCommentInfo comment = (CooperationCommentInfo)getItem(position);
        if (null == convertView){
            holder = new CommentHolder();
            convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.txt_comment_user_name);
            holder.content = (TextView)convertView.findViewById(R.id.txt_comment_content);
            holder.iv = (ImageView) convertView.findViewById(R.id.broker_comment_image);
            holder.addTime = (TextView) convertView.findViewById(R.id.txt_comment_date_time);
            holder.userful = (TextView) convertView.findViewById(R.id.comment_useful_num);
            holder.ivUseful = (ImageView) convertView.findViewById(R.id.img_comment_useful);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder)convertView.getTag();
        }
        holder.commentId = comment.getId();
        
        //经纪人头像
        if (!StringUtils.isEmpty(comment.getTargetBrokerHeadImg())) {
            // Builds the D03-size avatar url from the image name and broker id; rows without an
            // image show the bundled placeholder.
            String imageurl = UriUtils.buildImageUrl(comment.getTargetBrokerHeadImg(),
                    comment.getTargetBrokerId(), CommonEnum.ImageSize.D03);
            finalBitmap.display(holder.iv, imageurl);
        } else {
            holder.iv.setImageResource(R.raw.nophoto);
        }
        
        holder.userfulCount = comment.getUsefulCount();
        holder.addUserfulCont = 0; //判断是否点评
        // Final local copy so the anonymous listeners can use it; each listener keeps this bind's
        // holder even after the holder field is reassigned.
        final CommentHolder itemHolder = holder;
        
        holder.name.setText(comment.getTargetBrokerName());
        holder.content.setText(comment.getContent());
        // Month-day and 24-hour time, without the year.
        DateFormat format1 = new SimpleDateFormat("MM-dd HH:mm");
        holder.addTime.setText(format1.format(comment.getCreateTime()));
        holder.userful.setText("有用(" + comment.getUsefulCount() + ")");
        //点击有用
        if(type==1){//只针对点评列表不是回复列表
            // The icon and the count text get identical handlers. With a count of 5, the first tap
            // sends a request carrying 6, stores 6 and sets the flag; a second tap before the next
            // bind only shows the toast. A rebind resets the flag, so the same comment can be
            // marked again.
            holder.ivUseful.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemHolder.addUserfulCont == 1) {//是否在本次刷新中点评过，如果是不再处理
                        Toast.makeText(context, "你已经点评过了！", Toast.LENGTH_SHORT).show();
                    } else {
                        int count = itemHolder.userfulCount;
                        addUserfulCount(itemHolder.commentId, ++count, itemHolder);
                        // The local count and flag change immediately, whether or not the request
                        // later succeeds.
                        itemHolder.userfulCount = count;
                        itemHolder.addUserfulCont = 1; //标记已点评
                    }
                    
                }
            });
            holder.userful.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemHolder.addUserfulCont == 1) {//是否在本次刷新中点评过，如果是不再处理
                        Toast.makeText(context, "你已经点评过了！", Toast.LENGTH_SHORT).show();
                    } else {
                        int count = itemHolder.userfulCount;
                        addUserfulCount(itemHolder.commentId, ++count, itemHolder);
                        itemHolder.userfulCount = count;
                        itemHolder.addUserfulCont = 1; //标记已点评
                    }
                }
            });      
        }
        return convertView;
    }

    /**
     * 刷新数据
     */
    public void refresh(){
        this.notifyDataSetChanged();
    }
    
    /**
     * 清除数据
     */
    public void clear(){
        commentList.clear();
        refresh();
    }
    
/**
 * Sends the comment id with a sid of "0" as a PUT to the cooperation/comment API. count is only
 * used to relabel the row. If the reply is not an integer, Integer.valueOf throws inside the
 * callback. Failures are ignored, so the label keeps its old count.
 */
public void addUserfulCount(int commentId, final int count, final CommentHolder itemHolder) {
        
        AjaxParams params = new AjaxParams();
        params.put("commentId", String.valueOf(commentId));
        params.put("sid", String.valueOf(0));
        String commentUrl = UriUtils.buildAPIUrl("cooperation/comment");
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.put(commentUrl, params, new BaseAjaxCallBack() {

            @Override
            public void onSuccess(String strMsg) {
                //0-成功，1-参数有误，2-操作失败
                int ret = Integer.valueOf(strMsg);
                if (ret == 0) {//成功
                    itemHolder.userful.setText("有用(" + count + ")");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
            	
            }
        });
    }
    
}
