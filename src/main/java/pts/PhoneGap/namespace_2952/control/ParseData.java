/*
 * Turns interface reply text into beans. getStringFromStr is the lenient path for single fields
 * and maps any failure to "". The parse methods build a JSONObject, copy fields with optString,
 * and walk optional arrays. A missing key therefore gives "" or an empty list, while malformed
 * text or a non-object array element throws JSONException to the caller.
 */
package pts.PhoneGap.namespace_2952.control;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import pts.PhoneGap.namespace_2952.data.BannerItemBean;
import pts.PhoneGap.namespace_2952.data.HomeBean;
import pts.PhoneGap.namespace_2952.data.NewsItemBean;
import pts.PhoneGap.namespace_2952.data.PdcItemBean;
import pts.PhoneGap.namespace_2952.data.PdcListBean;
import pts.PhoneGap.namespace_2952.data.RenZhengBean;
import pts.PhoneGap.namespace_2952.data.ShopItemBean;
import pts.PhoneGap.namespace_2952.data.ShopListBean;

/**
 * @ClassName ParseData
 * @Description 解析接口返回的 JSON
 *
 */
public class ParseData {

	/**
	 * 取 JSON 文本中 key 的值；不是 JSON 或没有该 key 时为 ""
	 */
	public static String getStringFromStr(String json, String key) {
		try {
			// Null or non-JSON input ends in one of the two catches below, so callers may pass a
			// null network result.
			return getStringFromJsonObject(new JSONObject(json), key);
		} catch (JSONException e) {
			return "";
		} catch (NullPointerException e) {
			return "";
		}
	}

	public static String getStringFromJsonObject(JSONObject jObject, String key) {
		// The explicit "" fallback covers a missing key.
		return jObject.optString(key, "");
	}

	/**
	 * 首页 index_xin.php
	 */
	public static HomeBean parseHome(String json) throws JSONException {
		JSONObject jObject = new JSONObject(json);
		HomeBean home = new HomeBean();
		home.setBgcolor(jObject.optString("bgcolor"));
		// Both banner lists come from the same helper, and a missing array gives an empty list,
		// never null.
		home.setList_banner(parseBanner(jObject.optJSONArray("banner")));
		home.setList_banner2(parseBanner(jObject.optJSONArray("banner2")));
		List<NewsItemBean> news = new ArrayList<NewsItemBean>();
		JSONArray array = jObject.optJSONArray("news");
		// array != null guards a missing news key, so the body never runs and the list stays
		// empty.
		for (int i = 0; array != null && i < array.length(); i++) {
			// getJSONObject throws JSONException if an element is not an object, which aborts the
			// whole parse.
			JSONObject item = array.getJSONObject(i);
			NewsItemBean bean = new NewsItemBean();
			bean.setId(item.optString("id"));
			bean.setTitle(item.optString("title"));
			news.add(bean);
		}
		home.setList_news(news);
		return home;
	}

	/**
	 * Shared by banner and banner2. The thumbnail field becomes the inherited imgUrl that holds
	 * the image address.
	 */
	private static List<BannerItemBean> parseBanner(JSONArray array) throws JSONException {
		List<BannerItemBean> list = new ArrayList<BannerItemBean>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			BannerItemBean bean = new BannerItemBean();
			bean.setId(item.optString("id"));
			bean.setTitle(item.optString("title"));
			bean.setImgUrl(item.optString("thumbnail"));
			list.add(bean);
		}
		return list;
	}

	/**
	 * 产品列表 indexproduct.php
	 */
	public static PdcListBean parsePdcList(String json) throws JSONException {
		JSONObject jObject = new JSONObject(json);
		PdcListBean pdcList = new PdcListBean();
		// Totals are copied as strings without any check that they are numbers; optString gives ""
		// when a key is absent.
		pdcList.setTotal(jObject.optString("Total"));
		pdcList.setCotal(jObject.optString("cotal"));
		pdcList.setCos(jObject.optString("cos"));
		pdcList.setTotalnumber(jObject.optString("Totalnumber"));
		List<PdcItemBean> list = new ArrayList<PdcItemBean>();
		JSONArray array = jObject.optJSONArray("list");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			PdcItemBean bean = new PdcItemBean();
			bean.setId(item.optString("id"));
			bean.setTitle(item.optString("title"));
			bean.setPrice(item.optString("price"));
			bean.setThumbnail(item.optString("thumbnail"));
			list.add(bean);
		}
		pdcList.setList(list);
		return pdcList;
	}

	/**
	 * 商铺列表 indexmember.php
	 */
	public static ShopListBean parseShopList(String json) throws JSONException {
		JSONObject jObject = new JSONObject(json);
		ShopListBean shopList = new ShopListBean();
		shopList.setTotal(jObject.optString("Total"));
		shopList.setCotal(jObject.optString("cotal"));
		shopList.setTotalnumber(jObject.optString("Totalnumber"));
		// Unlike the product list, the shop list also reads Tpage and pagenumber and has no cos.
		shopList.setTpage(jObject.optString("Tpage"));
		shopList.setPagenumber(jObject.optString("pagenumber"));
		List<ShopItemBean> list = new ArrayList<ShopItemBean>();
		JSONArray array = jObject.optJSONArray("list");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			ShopItemBean bean = new ShopItemBean();
			bean.setId(item.optString("id"));
			bean.setTitle(item.optString("title"));
			bean.setThumbnail(item.optString("thumbnail"));
			list.add(bean);
		}
		shopList.setList(list);
		return shopList;
	}

	/**
	 * 企业认证 indexcertificate.php
	 */
	public static List<RenZhengBean> parseRenZheng(String json) throws JSONException {
		List<RenZhengBean> list = new ArrayList<RenZhengBean>();
		// Only the list array is read, so a reply without list yields an empty list.
		JSONArray array = new JSONObject(json).optJSONArray("list");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			RenZhengBean bean = new RenZhengBean();
			bean.setId(item.optString("id"));
			// webappname is the value RenZhengActivity opens when a row is tapped.
			bean.setWebappname(item.optString("webappname"));
			bean.setCertification(item.optString("certification"));
			bean.setRecordpeople(item.optString("recordpeople"));
			bean.setRecordof(item.optString("recordof"));
			list.add(bean);
		}
		return list;
	}
}
