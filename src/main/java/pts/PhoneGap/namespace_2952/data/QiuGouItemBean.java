package pts.PhoneGap.namespace_2952.data;

/**
 * 求购条目
 */
public class QiuGouItemBean {
}
