package app.api;

import com.mellenor.sport.bean.request.PlanPublishRO;
import com.mellenor.sport.bean.request.PlanSaveRO;
import com.mellenor.sport.bean.response.PlanContentVO;
import com.mellenor.sport.bean.response.PlanJoinVO;
import com.mellenor.sport.bean.response.PlanMemberVO;
import com.mellenor.sport.bean.response.PlanSimpleVO;
import com.mellenor.sport.bean.response.PlanTimeVO;
import com.mellenor.sport.bean.response.PlanVO;
import com.mellenor.sport.web.Page;
import com.mellenor.sport.web.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 计划接口
 */
public interface PlanApi {

    /**
     * 获取计划
     * @return 计划列表
     */
    @GET("/api/plan/list")
    Observable<Result<List<PlanSimpleVO>>> getPlanList();

    /**
     * 获取我的计划
     * @return 计划列表
     */
    @GET("/api/plan/my/list")
    Observable<Result<List<PlanSimpleVO>>> getMyPlanList();

    /**
     * 获取计划进度
     * @return 计划信息
     */
    @GET("/api/plan/progress")
    Observable<Result<PlanVO>> getPlanProgress();

    /**
     * 发布计划
     * @param planSaveRO 计划信息
     * @return 结果
     */
    @POST("/api/plan/set")
    Observable<Result<Boolean>> savePlan(@Body PlanSaveRO planSaveRO);

    /**
     * 修改计划
     * @param planSaveRO 计划信息
     * @return 计划信息
     */
    @POST("/api/plan/update")
    Observable<Result<PlanVO>> updatePlan(@Body PlanSaveRO planSaveRO);

    /**
     * 获取计划详情
     * @param id id
     * @return 计划详情
     */
    @GET("/api/plan/detail")
    Observable<Result<PlanVO>> getPlanDetail(@Query("id") long id);

    /**
     * 获取计划可开始时间
     * @param id id
     * @return 计划时间
     */
    @GET("/api/plan/time")
    Observable<Result<PlanTimeVO>> getPlanTime(@Query("id") long id);

    /**
     * 获取加入计划信息
     * @param id id
     * @return 加入信息
     */
    @GET("/api/plan/me")
    Observable<Result<PlanJoinVO>> getJoinedPlan(@Query("id") long id);

    /**
     * 加入计划
     * @param id 计划id
     * @return 是否加入成功
     */
    @GET("/api/plan/join")
    Observable<Result<Boolean>> joinPlan(@Query("id") long id);

    /**
     * 退出计划
     * @param id 计划id
     * @return 是否退出成功
     */
    @GET("/api/plan/quit")
    Observable<Result<Boolean>> quitPlan(@Query("id") long id);

    /**
     * 获取计划成员
     * @param planId planId
     * @param pageNum pageNum
     * @param pageSize pageSize
     * @return 计划成员
     */
    @GET("/api/member/list")
    Observable<Result<Page<PlanMemberVO>>> getPlanMembers(
            @Query("planId") long planId, @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    /**
     * 获取计划打卡列表
     * @param planId planId
     * @param pageNum pageNum
     * @param pageSize pageSize
     * @return 打卡列表
     */
    @GET("/api/clock/list")
    Observable<Result<Page<PlanContentVO>>> getClockList(
            @Query("planId") long planId, @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    /**
     * 发送打卡
     * @param planPublishRO planPublishRO
     * @return 是否打卡成功
     */
    @POST("/api/clock/set")
    Observable<Result<Boolean>> publishClock(@Body PlanPublishRO planPublishRO);

}
