package melon.android.utils.network.params;

/**
 * GET 查询参数, 交给 @QueryMap; 规则同 PostRequestParams
 */
public class GetRequestParams extends PostRequestParams {
}
