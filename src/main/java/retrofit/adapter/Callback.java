package retrofit.adapter;

import retrofit2.b_2;
import retrofit2.p_2;

/**
 * Receives the outcome of a call: either a response or a failure.
 */
public interface Callback<T> {
  void onResponse(b_2<T> call, p_2<T> response);

  void onFailure(b_2<T> call, Throwable t);
}
