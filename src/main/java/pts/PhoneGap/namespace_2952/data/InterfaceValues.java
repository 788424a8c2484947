/*
 * Builds request addresses for a remote server from shared, mutable static settings and a table of
 * script names. PARENT, HANGYE, APPID and APPKEY start empty and are read each time a create
 * method runs, so they must be assigned first, or the built addresses have empty segments.
 */
package pts.PhoneGap.namespace_2952.data;

public class InterfaceValues {
	public static String PARENT = "";
	/** 行业 **/
	public static String HANGYE = "";
	/** 用户名和注册码 ***/
	public static String APPID = "";
	/**
	 * Put by createUploadedImageURL between the host slash and the image path, with no separator
	 * added.
	 */
	public static String APPKEY = "";

	/** 首页 **/
	public static final String HOME = "index_xin.php";
	/** 主营 **/
	public static final String MAIN_CONTEN = "indexnavigation.php";
	/** 咨询列表 **/
	public static final String ZIXUN_LIST = "indexarticlec.php";
	/** 咨询第一层分类列表 **/
	public static final String ZIXUN_TYPELIST = "article_json.php";
	/** 咨询详情 **/
	public static final String ZIXUN_DETAIL = "indexarticlec.php";
	/** 供求列表 **/
	public static final String QG_LIST = "indexbuy.php";
	/** 供求列表 删除的 **/
	public static final String QG_LIST_DELE = "indexbuy_del.php";
	/** 供求第一层分类列表 **/
	public static final String QG_TYPELIST = "buy_json.php";
	/** 供求详情 **/
	public static final String QG_DETAIL = "indexbuy.php";
	/** 产品列表 **/
	public static final String PDC_LIST = "indexproduct.php";
	/** 过期产品列表过期 **/
	public static final String PDC_LIST_DELE = "indexproduct_del.php";
	/** 产品详情 **/
	public static final String PDC_DETAIL = "indexproduct.php";
	/** 产品分类第一层列表 **/
	public static final String PDC_TYPELIST = "product_json.php";
	/** 商铺列表 **/
	public static final String SHOP_LIST = "indexmember.php";
	/** 商铺公司信息 **/
	public static final String SHOP_CONTENT = "indexmember.php";
	/** 商铺第一层分类列表 **/
	public static final String SHOP_TYPELIST = "member_json.php";
	/** 木件商城进入网页获取 **/
	public static final String PDC_MEMBER_DETAIL = "member_product.php";
	/** 登录 **/
	public static final String LOGIN = "indexlogin.php";
	/** 关于我们 **/
	public static final String ABOUTUS = "indexpage.php";
	/** 品牌展示 **/
	public static final String MORE_BANNER = "indexmore_banner.php";
	public static final String SCORE = "indexcompanyscore.php";
	public static final String RENZHENG = "indexcertificate.php";
	/** 注册 **/
	public static final String REGISTER = "indexregister.php";
	/** 修改资料 **/
	public static final String CHANGE = "update.php";
	/** 照片上传 **/
	public static final String UPLOAD = "upload_cniyv.php";
	/** 品牌修改type 咨询 **/
	public static final String UPLOAD_TYPE_ARTICLE = "article";
	/** 品牌修改type 产品 **/
	public static final String UPLOAD_TYPE_PDC = "product";
	/** 品牌修改type 供求 **/
	public static final String UPLOAD_TYPE_BUY = "buy";
	public static final String UPLOAD_TYPE_MEMBER = "manager";
	public static final String PUBLISH_BUY = "indexbuy_add.php";
	public static final String COMMENT = "indexcomments.php";
	/** 是否会员 **/
	public static final String MEMMBER_ISHAS = "auth.php";
	/** 二维码 **/
	public static final String QR_CODE = "code.php";
	/** 发送短信 **/
	public static final String SEND = "sms.php";
	/** 忘记密码 **/
	public static final String FORGET = "updatepwd.php";
	/** 发布供应 **/
	public static final String PUBLISH_SUPPLY = "indexproductadd.php";
	/** ANDROID下载 update **/
	public static final String UPDATE_APP = "app_upload.php";
	/** 咨询内容 **/
	public static final String NEWS_CONTENT_WEB = "indexticlecshow.php";
	/** 意见反馈 **/
	public static final String FEEDBACK = "indexfeedback.php";
	/** 分享新闻 **/
	public static final String SHARE_NEWS = "http://www.example/wap.php?r=wap/newsdetail&aid=";
	/** 分享产品 **/
	public static final String SHARE_PRODUCT = "http://www.example/wap.php?r=wap/prodetail&aid=";
	/** 分类查询 **/
	public static final String SORT = "fenlei_product.php";

	public static final String createURL(String url) {
		String httpStr = "http://" + PARENT + "/" + HANGYE + "/androidapi/";
		return httpStr + url + "?w=" + APPID;
	}

	/**
	 * Appends APPID right after url, then &id= and the id; a url ending in aid=, with APPID 7 and
	 * id 42, ends in aid=7&id=42.
	 */
	public static final String createShareURL(String url, String id) {
		return url + APPID + "&id=" + id;
	}

	public static final String createUploadedImageURL(String url) {
		String httpStr = "http://" + PARENT + "/";
		return httpStr + APPKEY + url;
	}
}
