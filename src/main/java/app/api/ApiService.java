package app.api;

import com.mellenor.sport.bean.request.CommentRO;
import com.mellenor.sport.bean.request.LikeRO;
import com.mellenor.sport.bean.request.MomentRO;
import com.mellenor.sport.bean.request.ReplyPermissionRO;
import com.mellenor.sport.bean.response.MineMessageVO;
import com.mellenor.sport.bean.response.MineWorkVO;
import com.mellenor.sport.bean.response.MomentVO;
import com.mellenor.sport.bean.response.MsgLikeVO;
import com.mellenor.sport.bean.response.MsgReplyVO;
import com.mellenor.sport.bean.response.ReplyVO;
import com.mellenor.sport.web.Page;
import com.mellenor.sport.web.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 动态接口
 */
public interface ApiService {

    /**
     * 获取用户作品(自己)
     * @param pageNum 页数
     * @param pageSize 元素数量
     * @return 作品信息
     */
    @GET("/api/moment/me")
    Observable<Result<Page<MineWorkVO>>> getMyWorks(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 获取自己的消息统计
     * @return 统计信息
     */
    @GET("/api/moment/my/statistics")
    Observable<Result<MineMessageVO>> getMyMomentStatistics();

    /**
     * 获取Moment列表
     * @param time 上一次加载时间
     * @return moment列表
     */
    @GET("/api/moment/list")
    Observable<Result<List<MomentVO>>> getMomentList(@Query("time") long time);

    /**
     * 获取用户的Moment列表
     * @param userId 用户id
     * @param time 上一次加载时间
     * @return moment列表
     */
    @GET("/api/moment/list/me")
    Observable<Result<List<MomentVO>>> getUserMoments(@Query("userId") long userId, @Query("time") long time);

    /**
     * 获取moment详情
     * @param id id
     * @return 详细信息
     */
    @GET("/api/moment/detail")
    Observable<Result<MomentVO>> getMomentDetail(@Query("id") long id);

    /**
     * 创建一个Moment
     * @param momentRO 动态信息
     * @return 结果
     */
    @POST("/api/moment/set")
    Observable<Result<MomentVO>> setMoment(@Body MomentRO momentRO);

    /**
     * 删除一个Moment
     * @param id id
     * @return 结果
     */
    @GET("/api/moment/del")
    Observable<Result<Boolean>> deleteMoment(@Query("id") long id);

    /**
     * 历史消息：我发布的点赞
     * @param pageNum 页数
     * @param pageSize 元素数
     * @return 点赞信息
     */
    @GET("/api/likes/me")
    Observable<Result<Page<MsgLikeVO>>> getMyLikeMessages(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 历史消息：我发布的回复
     * @param pageNum 页数
     * @param pageSize 元素数
     * @return 回复信息
     */
    @GET("/api/comment/me")
    Observable<Result<Page<MsgReplyVO>>> getMyReplyMessages(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 历史消息：别人点赞我的moment
     * @param pageNum 页数
     * @param pageSize 元素数
     * @return 点赞信息
     */
    @GET("/api/likes/moment")
    Observable<Result<Page<MsgLikeVO>>> getMomentLikes(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 设置点赞
     * @param likeRO 点赞
     * @return 结果
     */
    @POST("/api/likes/set")
    Observable<Result<Boolean>> setLike(@Body LikeRO likeRO);

    /**
     * 获取评论列表
     * @param id moment的id
     * @param pageNum 页数
     * @param pageSize 元素数
     * @return 评论列表
     */
    @GET("/api/comment/list")
    Observable<Result<Page<ReplyVO>>> getCommentList(@Query("id") long id, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 设置回复
     * @param commentRO 回复信息
     * @return id
     */
    @POST("/api/comment/set")
    Observable<Result<Long>> setComment(@Body CommentRO commentRO);

    /**
     * 删除回复
     * @param id 回复id
     * @return 结果
     */
    @POST("/api/comment/del")
    Observable<Result<Boolean>> deleteComment(@Query("id") long id);

    /**
     * 检查用户是否禁止回复
     * @param userId 用户id
     * @return 是否禁止
     */
    @GET("/api/black/forbidden")
    Observable<Result<Boolean>> checkUserBlocked(@Query("userId") long userId);

    /**
     * 添加回复限制
     * @param replyPermissionRO 用户信息
     * @return 是否成功
     */
    @POST("/api/black/set")
    Observable<Result<Boolean>> addToBlacklist(@Body ReplyPermissionRO replyPermissionRO);

    /**
     * 删除回复限制
     * @param replyPermissionRO 用户信息
     * @return 是否成功
     */
    @POST("/api/black/del")
    Observable<Result<Boolean>> removeFromBlacklist(@Body ReplyPermissionRO replyPermissionRO);
}
