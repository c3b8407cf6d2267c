/*
 * RxJava mapping step that fills one fixed Result from a String payload through
 * DetailFragment.fillResult and emits that same Result instance each time.
 */
package app.detail.adapter;

import com.dorbero.base.mei.entity.Result;
import com.norrezo.shortvideo.ui.detail.DetailFragment;

import io.reactivex.functions.Function;

public final class DetailResultMapper implements Function {
    private final Result result;

    public DetailResultMapper(Result result) {
        this.result = result;
    }

    @Override
    public final Object apply(Object payload) throws Exception {
        // The payload is cast to String, so a payload of any other type throws ClassCastException
        // inside the stream.
        DetailFragment.fillResult(result, (String) payload);
        return result;
    }
}
