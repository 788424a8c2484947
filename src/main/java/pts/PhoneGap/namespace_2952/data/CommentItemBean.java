package pts.PhoneGap.namespace_2952.data;

/**
 * 评论条目
 */
public class CommentItemBean {
}
