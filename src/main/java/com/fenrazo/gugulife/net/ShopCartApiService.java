/*
 * Calls the carts and omsOrder endpoints to add, re-count and delete cart rows, build a pending
 * order from cart ids or one product, generate an order from an OrderPayBean and fetch aliPayOrder
 * by orderIds. Every method sends the X-Access-Token header and returns a Call that does nothing
 * until executed or enqueued.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.ByStoreIdBean;
import com.fenrazo.gugulife.bean.OrderPayBean;
import com.fenrazo.gugulife.bean.OrderPayResultBean;
import com.fenrazo.gugulife.bean.OrderSubmissionBean;
import com.fenrazo.gugulife.bean.ResignBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ShopCartApiService {

    @POST("api/v2/carts/add")
    Call<ResignBean> addShopCarService(@Header("X-Access-Token") String XAccessToken, @Query("productId") String productId, @Query("quantity") int quantity, @Query("skuId")String skuId);

    /**
     * Uses the same endpoint as addShopCarService but sends no skuId parameter. Passing null to
     * addShopCarService has the same effect, because Retrofit drops null query values.
     */
    @POST("api/v2/carts/add")
    Call<ResignBean> addShopCartService(@Header("X-Access-Token") String XAccessToken, @Query("productId") String productId, @Query("quantity") int quantity);
    @GET("api/v2/carts/getByStoreId")
    Call<ByStoreIdBean>ByStoreIdService(@Header("X-Access-Token") String XAccessToken, @Query("storeId") String storeId);
    /**
     * Sets the quantity on a cart row by cartsId, while quantityService below targets the row by
     * productId instead.
     */
    @POST("api/v2/carts/quantity")
    Call<ResignBean> changeQuantityService(@Header("X-Access-Token") String XAccessToken, @Query("cartsId") String cartsId, @Query("quantity") int quantity);
    @POST("api/v2/carts/quantityByProduct")
    Call<ResignBean>quantityService(@Header("X-Access-Token") String XAccessToken, @Query("productId")String productId, @Query("quantity")int quantity);
    /**
     * Retrofit repeats the ids parameter once per array element, so {"a","b"} becomes ids=a&ids=b,
     * and an empty array adds no ids parameter.
     */
    @DELETE("api/v2/carts/deleteBatch")
    Call<ResignBean> deleteBatchService(@Header("X-Access-Token") String XAccessToken, @Query("ids") String[] ids);
    @DELETE("api/v2/carts/delete")
    Call<ResignBean> deleteCartService(@Header("X-Access-Token") String XAccessToken , @Query("id") String cartsId);
    @DELETE("api/v2/carts/deleteByStoreId")
    Call<ResignBean> deletebystoreIdService(@Header("X-Access-Token") String token , @Query("storeId") String storeId);
    /** 查询用户是否具有支付密码 */
    @GET("api/v1/user/getHavePayPasswordFlag")
    Call<ResignBean> havePayService(@Header("X-Access-Token") String XAccessToken);
    @POST("api/v2/omsOrder/generateOrderByMoney")
    Call<OrderPayResultBean> payOrderService(@Header("X-Access-Token") String XAccessToken , @Body OrderPayBean orderPayBean);

    /**
     * Overloads the next method: this GET takes a cartsIds string, while the POST below builds the
     * order from one product, quantity and skuId. Both parse into OrderSubmissionBean.
     */
    @GET("api/v2/omsOrder/generateAdvanceOrder")
    Call<OrderSubmissionBean> commitOrderService(@Header("X-Access-Token") String XAccessToken, @Query("cartsIds") String cartsIds);
    @POST("api/v2/omsOrder/productAdd")
    Call<OrderSubmissionBean> commitOrderService(@Header("X-Access-Token") String XAccessToken, @Query("productId") String productId, @Query("quantity") int quantity, @Query("skuId") String skuId);

    /**
     * Takes the same OrderPayBean body as payOrderService but posts it to generateOrder rather
     * than generateOrderByMoney.
     */
    @POST("api/v2/omsOrder/generateOrder")
    Call<OrderPayResultBean> alipayOrderService(@Header("X-Access-Token") String XAccessToken , @Body OrderPayBean orderPayBean);

    @GET("api/v2/omsOrder/aliPayOrder")
    Call<OrderPayResultBean> OrderPayService(@Header("X-Access-Token") String XAccessToken , @Query("orderIds") String orderIds);

    /** 更改默认地址 */
    @POST("api/v2/mallUserAddress/switchDefaultAddress")
    Call<ResignBean> switchDefaultAddressService(@Header("X-Access-Token") String token , @Query("id") String id);
}
