/*
 * Stateless RxJava mapping step that casts each item to Result, runs
 * ArticleSearchListFragment.filterGraphicResult on it, and returns the same object.
 */
package app.search;

import com.dorbero.base.mei.entity.Result;
import com.norrezo.shortvideo.ui.search.ArticleSearchListFragment;

import io.reactivex.functions.Function;

public final class SearchResultMapper implements Function {
    public static final SearchResultMapper INSTANCE = new SearchResultMapper();

    private SearchResultMapper() {
    }

    @Override
    public final Object apply(Object o) throws Exception {
        Result result = (Result) o;
        ArticleSearchListFragment.filterGraphicResult(result);
        return result;
    }
}
