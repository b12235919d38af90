package app.api;

import com.mellenor.sport.bean.request.LookRO;
import com.mellenor.sport.bean.request.MomentCoverRO;
import com.mellenor.sport.bean.request.SetPasswordRO;
import com.mellenor.sport.bean.request.UserInfoRO;
import com.mellenor.sport.bean.response.AchieveVO;
import com.mellenor.sport.bean.response.LookVO;
import com.mellenor.sport.bean.response.SetGeneralVO;
import com.mellenor.sport.bean.response.UserInfoVO;
import com.mellenor.sport.bean.response.UserMomentInfoVO;
import com.mellenor.sport.web.Result;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 用户接口
 */
public interface AchieveApi {

    /**
     * 发送删除用户短信
     * @return 结果
     */
    @GET("/api/user/sms")
    Observable<Result<Boolean>> requestUserSms();

    /**
     * 删除用户
     * @param verifyCode 验证码
     * @return 结果
     */
    @GET("/api/user/del")
    Observable<Result<Boolean>> deleteUser(@Query("verifyCode") String verifyCode);

    /**
     * 获取成就
     */
    @GET("/api/user/achieve")
    Observable<Result<AchieveVO>> getAchievement();

    /**
     * 获取他人成就
     * @param userId 用户id
     * @return 结果
     */
    @GET("/api/user/achieve/other")
    Observable<Result<AchieveVO>> getOtherAchievement(@Query("userId") long userId);

    /**
     * 下载他人用户视频
     * @param userId 用户id
     * @return 是否成功
     */
    @GET("/api/user/video/download")
    Observable<Result<Boolean>> downloadUserVideo(@Query("userId") long userId);

    /**
     * 获取用户信息
     */
    @GET("/api/user/get")
    Observable<Result<UserInfoVO>> getUserInfo();

    /**
     * 更新用户信息
     * @param userInfoRO 用户信息
     * @return 用户信息
     */
    @POST("/api/user/set")
    Observable<Result<UserInfoVO>> updateUserInfo(@Body UserInfoRO userInfoRO);

    /**
     * 获取设置
     */
    @GET("/api/setting/get")
    Observable<Result<SetGeneralVO>> getGeneralSetting();

 /**
     * 更新设置
     * @param setGeneralVO 设置
     * @return 设置
     */
    @POST("/api/setting/set")
    Observable<Result<SetGeneralVO>> updateGeneralSetting(@Body SetGeneralVO setGeneralVO);

    /**
     * 查看设置
     */
    @GET("/api/setting/cartoon")
    Observable<Result<LookVO>> getCartoonSetting();

    /**
     * 更新查看设置
     * @param lookRO 查看设置
     * @return 查看设置
     */
    @POST("/api/setting/cartoon")
    Observable<Result<LookVO>> updateCartoonSetting(@Body LookRO lookRO);

    /**
     * 设置密码
     * @param setPasswordRO 密码
     * @return 结果
     */
    @POST("/api/user/setPassword")
    Observable<Result<Boolean>> setPassword(@Body SetPasswordRO setPasswordRO);

    /**
     * 获取主页封面
     */
    @GET("/api/setting/moment/background")
    Observable<Result<String>> getMomentBackground();

    /**
     * 更新主页封面
     */
    @POST("/api/setting/moment/background")
    Observable<Result<String>> updateMomentBackground(@Body MomentCoverRO momentCoverRO);

    /**
     * 获取用户Moment
     * @param id 主页id
     * @return 用户moment信息
     */
    @GET("/api/user/moment")
    Observable<Result<UserMomentInfoVO>> getUserMoment(@Query("id") long id);

}
