package com.ralvabex.louleme.api;

import com.ralvabex.louleme.entity.AssistOrderMasterEntity;
import com.ralvabex.louleme.entity.AssistPriceEntity;
import com.ralvabex.louleme.entity.AssistReceiverEntity;
import com.ralvabex.louleme.entity.AssistTakerEntity;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.entity.ConstructAreaEntity;
import com.ralvabex.louleme.entity.ConstructCraftEntity;
import com.ralvabex.louleme.entity.ConstructPictureEntity;
import com.ralvabex.louleme.entity.DisputeCouponEntity;
import com.ralvabex.louleme.entity.OrderEntity;
import com.ralvabex.louleme.entity.ReserveOrderEntity;
import com.ralvabex.louleme.entity.SurveyEntity;
import com.ralvabex.louleme.entity.SurveyOptionsEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * GET calls put every argument, including free text such as desc and the refuse reasons, into the
 * URL query, where Retrofit encodes it. FormUrlEncoded POST calls send arguments as form fields
 * instead. Several numbers are sentinels: couponId 0 selects no coupon, a negative apply_amount
 * cancels a compensation request, and rcId 0 in editSurveyCraft drops the craft of that package.
 * In changeAssistOrderStatus, type 0 refuses and 1 accepts. getMasterList takes type as a String,
 * so callers pass "1", "2" or "3". isSupplement is sent as an int flag everywhere it appears.
 * craftSpecs holds one spec per line separated by "\n", and craftCustomImg lists image IDs joined
 * by commas, e.g. "5,6". Most paths begin with "/" and resolve from the host root; getCouponList
 * has no leading slash, so it resolves under the path of the base URL. getCouponInfo and
 * getOrderDetail return nested item entity types directly rather than a list wrapper.
 */
public interface OrderApi {

    /**
     * 获取我的订单
     *
     * @param muId
     * @param status 0全部 1待服务 2服务中 3待确认 4已完成
     * @param pgId   分页ID，page id
     * @return
     */
    @GET("/RepairOrder/get_my_order")
    Observable<OrderEntity> getMyOrder(@Query("mu_id") int muId,
                                       @Query("status") int status,
                                       @Query("pg_id") int pgId);

    /**
     * 优惠券列表
     *
     * @return
     */
    @GET("RepairOrder/get_coupon_list")
    Observable<DisputeCouponEntity> getCouponList();

    /**
     * 关联或取消优惠券
     *
     * @param muId  用户ID
     * @param roId  订单ID
     * @param couponId  优惠券ID  0：不选择优惠券
     * @return
     */
    @FormUrlEncoded
    @POST("/RepairOrder/coupon_buy")
    Observable<BaseEntity> buyCoupon(@Field("mu_id") int muId,
                                     @Field("ro_id") int roId,
                                     @Field("coupon_id") int couponId);

    /**
     * 申请或取消赔付
     *
     * @param roId  订单Id
     * @param apply_amount  申请赔付金额，负数为取消赔付
     * @return
     */
    @GET("/RepairOrder/coupon_apply")
    Observable<BaseEntity> applyCoupon(@Query("ro_id") int roId,
                                       @Query("apply_amount") float apply_amount);

    /**
     * 获取已经关联的优惠券信息
     * @param roId
     * @return
     */
    @GET("/RepairOrder/get_coupon_info")
    Observable<DisputeCouponEntity.DisputeCouponItemEntity> getCouponInfo(@Query("ro_id") int roId);

    /**
     * 获取订单详情
     *
     * @param roId
     * @return
     */
    @GET("/RepairOrder/get_order_detail")
    Observable<OrderEntity.OrderItemEntity> getOrderDetail(@Query("ro_id") int roId);

    /**
     * 获取砌体工程结构图
     * @param roId
     * @return
     */
    @GET("/RepairOrder/get_repair_img")
    Observable<ConstructPictureEntity> getRepairImg(@Query("ro_id") int roId);

    /**
     * 保存砌体工程结构图
     * @param riId 修缮图纸ID  创建：留空；编辑：编号
     * @param roId 订单ID
     * @param rsfId 现场踏勘单编号
     * @param imgBase 地基剖面
     * @param imgStructure 建筑结构图
     * @param imgWaterproof 建筑防渗水结构图
     * @param remark 备注
     * @param geoLat 纬度
     * @param geoLng 经度
     * @return
     */
    @FormUrlEncoded
    @POST("/RepairOrder/save_repair_img")
    Observable<BaseEntity> saveRepairImg(@Field("ri_id") int riId,
                                         @Field("ro_id") int roId,
                                         @Field("rsf_id") int rsfId,
                                         @Field("img_base") String imgBase,
                                         @Field("img_structure") String imgStructure,
                                         @Field("img_waterproof") String imgWaterproof,
                                         @Field("remark") String remark,
                                         @Field("geo_lat") double geoLat,
                                         @Field("geo_lng") double geoLng);

    /**
     * 获取工艺做法备选库
     *
     * @param id 工艺做法ID
     * @return
     */
    @GET("/RepairOrder/get_craft_info")
    Observable<ConstructCraftEntity> getCraftInfo(@Query("id") int id);

    /**
     * 获取家装健康工程量估算
     *
     * @param roId
     * @return
     */
    @GET("/RepairOrder/get_works_limit")
    Observable<ConstructAreaEntity> getWorksLimit(@Query("ro_id") int roId);

    /**
     * 编辑家装健康工程量
     *
     * @param rwlId 工程量估算编号
     * @param area 破坏面积
     * @param length 墙洼长度
     * @param width 墙洼宽度
     * @return
     */
    @FormUrlEncoded
    @POST("/RepairOrder/edit_works_limit")
    Observable<BaseEntity> editWorksLimit(@Field("rwl_id") int rwlId,
                                          @Field("area") float area,
                                          @Field("length") float length,
                                          @Field("width") float width);

    /**
     * 获取污染区域
     *
     * @param roId
     * @return
     */
    @GET("/RepairOrder/get_survey_form")
    Observable<SurveyEntity> getSurveyForm(@Query("ro_id") int roId);

    /**
     * 设置污染区域详情
     *
     * @param roId          订单ID
     * @param position      污染位置
     * @param problem       污染问题
     * @param imgFar        远景照片
     * @param imgNear       近景照片
     * @param isSupplement  是否补充现场、客户无法到场
     * @param problemId     污染问题备选项ID
     * @return
     */
    @FormUrlEncoded
    @POST("/RepairOrder/add_survey_form")
    Observable<BaseEntity> addSurveyForm(@Field("ro_id") int roId,
                                         @Field("position") String position,
                                         @Field("problem") String problem,
                                         @Field("img_far") String imgFar,
                                         @Field("img_near") String imgNear,
                                         @Field("is_supplement") int isSupplement,
                                         @Field("problem_id") int problemId);

    /**
     * 删除污染区域
     *
     * @param rsfId 现场踏勘单编号
     * @return
     */
    @GET("/RepairOrder/del_survey_form")
    Observable<BaseEntity> deleteSurveyForm(@Query("rsf_id") int rsfId);

    /**
     * 获取污染问题选项数据
     *
     * @return
     */
    @GET("/RepairOrder/get_survey_setting")
    Observable<SurveyOptionsEntity> getSurveySetting();

    /**
     * 编辑或删除砌体工程做法
     *
     * @param rsfId         记录ID
     * @param rcId          工艺做法套餐明细ID， 0:不使用套餐，删除rcId对应套餐的做法
     * @param craftName     工艺做法名称
     * @param craftSpecs    工艺做法规范，多条使用换行符（\n）分隔
     * @param craftNum      修缮工程量
     * @param craftUnit     工艺做法单位
     * @param craftPrice    工艺做法价格
     * @param craftCustomImg 工艺做法相关图纸，方案，等图片，图片ID用英语都到隔开，如： 5,6
     * @param isSupplement  是否补充现场、客户无法到场
     * @param surfaceRecoveryPrice  表面恢复费
     * @return
     */
    @FormUrlEncoded
    @POST("/RepairOrder/edit_survey_craft")
    Observable<BaseEntity> editSurveyCraft(@Field("rsf_id") int rsfId,
                                           @Field("rc_id") int rcId,
                                           @Field("craft_name") String craftName,
                                           @Field("craft_specs") String craftSpecs,
                                           @Field("craft_num") float craftNum,
                                           @Field("craft_unit") String craftUnit,
                                           @Field("craft_price") float craftPrice,
                                           @Field("craft_custom_img") String craftCustomImg,
                                           @Field("is_supplement") int isSupplement,
                                           @Field("surface_recovery_price") float surfaceRecoveryPrice);

    /**
     * 设置订单处理时间
     *
     * @param roId          订单ID
     * @param order_time    作业时间
     * @param desc          其他说明
     * @return
     */
    @GET("/RepairOrder/change_order_time")
    Observable<BaseEntity> changeOrderTime(@Query("ro_id") int roId,
                                           @Query("order_time") String order_time,
                                           @Query("desc") String desc);

    /**
     * 获取订单
     *
     * @param muId  用户ID
     * @param roId  订单ID
     * @return
     */
    @GET("/RepairOrder/get_order")
    Observable<BaseEntity> getOrder(@Query("mu_id") int muId,
                                    @Query("ro_id") int roId);

    /**
     * 获取订单列表
     *
     * @param muId
     * @return
     */
    @GET("/RepairOrder/get_order_list")
    Observable<ReserveOrderEntity> getOrderList(@Query("mu_id") int muId);

    /**
     * 接受订单
     *
     * @param roId
     * @param muId
     * @param desc
     * @param img
     * @return
     */
    @FormUrlEncoded
    @POST("/RepairOrder/send_assist_order")
    Observable<BaseEntity> sendAssistOrder(@Field("ro_id") int roId,
                                           @Field("mu_id") int muId,
                                           @Field("desc") String desc,
                                           @Field("img") String img);

    /**
     * 获取帮手列表
     *
     * @param roId  订单ID
     * @param type  1:帮手列表 2:发单人列表 3:已派单列表
     * @return
     */
    @GET("/RepairOrder/get_master_list")
    Observable<AssistOrderMasterEntity> getMasterList(@Query("ro_id") int roId,
                                                      @Query("type") String type);

    /**
     * 接受或拒绝订单
     *
     * @param ro_id     订单ID
     * @param type      0拒绝，1接受
     * @param assist_price  订单价格
     * @param assist_refuse_price_reason 拒绝理由
     * @param assist_change_price_reason 备注
     * @return
     */
    @GET("/RepairOrder/change_assist_order_status")
    Observable<BaseEntity> changeAssistOrderStatus(@Query("ro_id") int ro_id,
                                                   @Query("type") int type,
                                                   @Query("assist_price") float assist_price,
                                                   @Query("assist_refuse_price_reason") String assist_refuse_price_reason,
                                                   @Query("assist_change_price_reason") String assist_change_price_reason);

    /**
     * 获取正在服务的订单
     *
     * @param roId
     * @return
     */
    @GET("/RepairOrder/get_assist_order_detail")
    Observable<AssistReceiverEntity> getAssistOrderDetail(@Query("ro_id") int roId);

    /**
     * 帮手开工
     *
     * @param ro_id
     * @return
     */
    @GET("/RepairOrder/construction_start")
    Observable<BaseEntity> constructionStart(@Query("ro_id") int ro_id);

    /**
     * 帮手完工
     *
     * @param ro_id
     * @return
     */
    @GET("/RepairOrder/confirm_finish")
    Observable<BaseEntity> confirmFinish(@Query("ro_id") int ro_id);

    /**
     * 获取帮手抢单
     *
     * @param assistRoId
     * @return
     */
    @GET("/RepairOrder/get_assist_order")
    Observable<AssistTakerEntity> getAssistOrder(@Query("assist_ro_id") int assistRoId);

    /**
     * 获取订单
     * @param roId
     * @return
     */
    @GET("/RepairOrder/get_assist_order_price")
    Observable<AssistPriceEntity> getAssistOrderPrice(@Query("ro_id") int roId);

    /**
     * 确认订单价格参数
     *
     * @param roId          订单ID
     * @param totalPrice    订单总费用
     * @param margin        用于支付修坏付款的保证金
     * @param workDate      修缮工期(天)
     * @param isSupplement  是否补充现场、客户无法到场
     * @return
     */
    @FormUrlEncoded
    @POST("/RepairOrder/confirm_price")
    Observable<BaseEntity> confirmPrice(@Field("ro_id") int roId,
                                        @Field("total_price") float totalPrice,
                                        @Field("margin") float margin,
                                        @Field("work_date") int workDate,
                                        @Field("is_supplement") int isSupplement);

}
