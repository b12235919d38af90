package app.api;

import com.mellenor.sport.bean.request.DeviceRO;
import com.mellenor.sport.bean.request.SkipRecordRO;
import com.mellenor.sport.bean.response.DataDayVO;
import com.mellenor.sport.bean.response.DataYearVO;
import com.mellenor.sport.bean.response.LastDataVO;
import com.mellenor.sport.bean.response.RankingVO;
import com.mellenor.sport.bean.response.SkipTodayVO;
import com.mellenor.sport.bean.response.UserDeviceVO;
import com.mellenor.sport.bean.response.UserSimpleVO;
import com.mellenor.sport.web.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 用户设备接口
 */
public interface DeviceApi {

    /**
     * 获取用户设备
     */
    @GET("/api/device/list")
    Observable<Result<List<UserDeviceVO>>> getDeviceList();

    /**
     * 添加设备
     * @param deviceRO 设备详情
     * @return 是否成功
     */
    @POST("/api/device/set")
    Observable<Result<Boolean>> addDevice(@Body DeviceRO deviceRO);

    /**
     * 更新设备
     * @param deviceRO 设备详情
     * @return 是否成功
     */
    @POST("/api/device/update")
    Observable<Result<Boolean>> updateDevice(@Body DeviceRO deviceRO);

    /**
     * 删除设备
     * @param id id
     * @return 是否成功
     */
    @GET("/api/device/del")
    Observable<Result<Boolean>> deleteDevice(@Query("id") long id);

    /**
     * 获取用户排名
     * @param userId userId
     * @return 用户排名
     */
    @GET("/api/ranking/user")
    Observable<Result<UserSimpleVO>> getUserRanking(@Query("userId") long userId);

    /**
     * 获取排名
     * @return 排名
     */
    @POST("/api/ranking/get")
    Observable<Result<RankingVO>> getRanking();

    /**
     * 分享记录
     * @return 是否成功
     */
    @POST("/api/record/share")
    Observable<Result<Boolean>> shareRecord();

    /**
     * 发送记录
     * @param skipRecordRO 记录
     * @return 是否成功
     */
    @POST("/api/record/set")
    Observable<Result<Boolean>> setRecord(@Body SkipRecordRO skipRecordRO);

    /**
     * 获取年统计
     * @return 数据
     */
    @GET("/api/statistics/years")
    Observable<Result<List<DataYearVO>>> getYearStatistics();

    /**
     * 获取日统计
     * @return 数据
     */
    @GET("/api/statistics/days")
    Observable<Result<List<DataDayVO>>> getDayStatistics(
            @Query("start") String start, @Query("end") String end);

    /**
     * 获取最近记录
     * @return 记录
     */
    @GET("/api/record/last")
    Observable<Result<LastDataVO>> getLastRecord();

    /**
     * 获取今日记录
     * @return 记录
     */
    @GET("/api/record/today")
    Observable<Result<SkipTodayVO>> getTodayRecord();
}
