/*
 * Wraps the cart endpoints: add one item, add several, delete, fetch the cart and fetch the item
 * count. Each method builds a JSON request and sends it through the shared LiteHttpUtils instance.
 * Results come back only through the CartListener given to the constructor. The add calls check
 * the server's error code and toast the server message on rejection. Delete, fetch and count
 * forward whatever the server returned without checking it. GET endpoints carry the token
 * URL-encoded in the query string, while add and delete send it inside a request bean.
 */
package com.zennovex.peng.manager;

import android.content.Context;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.request.AddCartRequest;
import com.zennovex.peng.bean.request.DeleteCartRequest;
import com.zennovex.peng.bean.response.AddCartResponse;
import com.zennovex.peng.bean.response.CartCountResponse;
import com.zennovex.peng.bean.response.CartResponse;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.ToastUtil;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

public class CartManager {

    private String addUrl = "http://smapi.example/Api/Order/addTrolley";
    private String deleteUrl = "http://smapi.example/Api/Order/delTrolley";
    private String getUrl = "http://smapi.example/Api/Order/getTrolleys?access_token=";
    private String getCarCountUrl = "http://smapi.example/Api/Order/getTrolleyCount?access_token=";
    private Context mContext;
    private CartListener cartListener;
    /**
     * The listener is called directly in every callback, so it must not be null.
     */
    public CartManager(Context mContext, CartListener listener) {
        this.mContext = mContext;
        this.cartListener=listener;
    }


    public void addCart(String accessToken,String id){
        AddCartRequest addBean = new AddCartRequest(accessToken,id);
        // The empty anonymous subclass keeps AddCartResponse as the runtime type argument, so the
        // body can be parsed into it.
        JsonAbsRequest<AddCartResponse> response = new JsonAbsRequest<AddCartResponse>(addUrl, addBean) {
        };
        response.setHttpListener(new HttpListener<AddCartResponse>() {
            @Override
            public void onSuccess(AddCartResponse data, com.litesuits.http.response.Response<AddCartResponse> res) {
                super.onSuccess(data, res);
                // Only the error code "1" counts as success. Any other code shows the server's
                // errorMsg, and neither onAddSuccess nor onAddFail is called.
                if (data.getErrorCode().equals("1")) {
                    cartListener.onAddSuccess(data);
                }else {
                    ToastUtil.showShortToast(mContext,data.getErrorMsg());
                }
            }

            // Transport failures show the network message and then call onAddFail, unlike a server
            // rejection, which only shows a toast.
            @Override
            public void onFailure(HttpException e, com.litesuits.http.response.Response<AddCartResponse> response) {
                super.onFailure(e, response);
                ToastUtil.showShortToast(mContext, R.string.network_unusable);
                cartListener.onAddFail();
            }

            @Override
            public void onEnd(com.litesuits.http.response.Response<AddCartResponse> response) {
                super.onEnd(response);
            }
        });
        LiteHttpUtils.getInstance().executeAsync(response);
    }

    /**
     * Sends several ids in one add request by joining them into one comma-separated string; the
     * response handling is the same as in addCart.
     */
    public void addCartMutil(String accessToken, List<String> ids){
        String data = "";
        // The comma is added only while another id follows. For example, ["3", "7", "9"] gives
        // "3,7,9", and an empty list gives "".
        for (Iterator<?> i = ids.iterator(); i.hasNext();) {
            data += (String) i.next();
            if (i.hasNext()) {
                data += ",";
            }
        }
        AddCartRequest addBean = new AddCartRequest(accessToken,data);
        JsonAbsRequest<AddCartResponse> response = new JsonAbsRequest<AddCartResponse>(addUrl, addBean) {
        };
        response.setHttpListener(new HttpListener<AddCartResponse>() {
            @Override
            public void onSuccess(AddCartResponse data, com.litesuits.http.response.Response<AddCartResponse> res) {
                super.onSuccess(data, res);
                if (data.getErrorCode().equals("1")) {
                    cartListener.onAddSuccess(data);
                }else {
                    ToastUtil.showShortToast(mContext,data.getErrorMsg());
                }

            }

            @Override
            public void onFailure(HttpException e, com.litesuits.http.response.Response<AddCartResponse> response) {
                super.onFailure(e, response);
                ToastUtil.showShortToast(mContext, R.string.network_unusable);
                cartListener.onAddFail();
            }

            @Override
            public void onEnd(com.litesuits.http.response.Response<AddCartResponse> response) {
                super.onEnd(response);
            }
        });
        LiteHttpUtils.getInstance().executeAsync(response);
    }

    public void deleteCart(String accessToken, List<String> ids){
        // The id list goes to DeleteCartRequest as it is; how it is serialised is left to that
        // bean.
        DeleteCartRequest deleteBean = new DeleteCartRequest(accessToken,ids);
        JsonAbsRequest<CartResponse> response = new JsonAbsRequest<CartResponse>(deleteUrl, deleteBean) {
        };
        response.setHttpListener(new HttpListener<CartResponse>() {
            @Override
            public void onSuccess(CartResponse data, com.litesuits.http.response.Response<CartResponse> res) {
                super.onSuccess(data, res);
                // The response is passed on without an error-code check, so the listener must
                // inspect it to tell a rejection from a success.
                cartListener.onDeleteSuccess(data);
            }

            @Override
            public void onFailure(HttpException e, com.litesuits.http.response.Response<CartResponse> response) {
                super.onFailure(e, response);
                cartListener.onDeleteFail();
            }

            @Override
            public void onEnd(com.litesuits.http.response.Response<CartResponse> response) {
                super.onEnd(response);

            }
        });
        LiteHttpUtils.getInstance().executeAsync(response);
    }

    /**
     * 获取购物车数据
     * @param accessToken
     */
    public void getCart(String accessToken){
        // The single-argument URLEncoder.encode uses the platform default charset, and the encoded
        // token is appended to a URL that already ends with "access_token=".
        JsonAbsRequest<CartResponse> response = new JsonAbsRequest<CartResponse>(getUrl+URLEncoder.encode(accessToken)) {
        };
        response.setHttpListener(new HttpListener<CartResponse>() {
            @Override
            public void onSuccess(CartResponse data, com.litesuits.http.response.Response<CartResponse> res) {
                super.onSuccess(data, res);
                cartListener.onGetSuccess(data);
            }

            @Override
            public void onFailure(HttpException e, com.litesuits.http.response.Response<CartResponse> response) {
                super.onFailure(e, response);
                cartListener.OnGetFail();
            }

            @Override
            public void onEnd(com.litesuits.http.response.Response<CartResponse> response) {
                super.onEnd(response);

            }
        });
        LiteHttpUtils.getInstance().executeAsync(response);
    }

    public void getCartCount(String accessToken){
        // Same URL pattern as getCart, using the count endpoint.
        JsonAbsRequest<CartCountResponse> cartCountResponse = new JsonAbsRequest<CartCountResponse>(getCarCountUrl+URLEncoder.encode(accessToken)) {
        };
        cartCountResponse.setHttpListener(new HttpListener<CartCountResponse>() {
            @Override
            public void onSuccess(CartCountResponse cartCountResponse, com.litesuits.http.response.Response<CartCountResponse> res) {
                super.onSuccess(cartCountResponse, res);
                cartListener.onGetTrolleyCountSuccess(cartCountResponse);
            }

            @Override
            public void onFailure(HttpException e, com.litesuits.http.response.Response<CartCountResponse> response) {
                super.onFailure(e, response);
                // A count failure reports through OnGetFail, the same callback as a failed cart
                // fetch, so the listener cannot tell the two apart.
                cartListener.OnGetFail();
            }

            @Override
            public void onEnd(com.litesuits.http.response.Response<CartCountResponse> response) {
                super.onEnd(response);
            }
        });



        LiteHttpUtils.getInstance().executeAsync(cartCountResponse);
    }

}
