/*
 * Collects a flow of ApiResult<ResponseBody> values and reports each one to one of three LiveData
 * fields on a DetailMoreViewModel, chosen by the constructor's int i. A Success with non-null data
 * posts a Success carrying the negation of newValue. An ApiErrorResult posts a new ApiErrorResult
 * whose error is turned into text. Any other result posts nothing.
 */
package app.taskdetail.ui;

import com.zoho.mail.task.features.taskdetail.view.DetailMoreViewModel;

import app.network.client.ApiErrorResult;
import app.network.client.ApiResult;
import app.network.client.Success;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import okhttp3.ResponseBody;

public class ItemPositionListener implements FlowCollector<ApiResult<ResponseBody>> {
  public final DetailMoreViewModel viewModel;

  public final boolean newValue;

  public final int i;

  public ItemPositionListener(DetailMoreViewModel viewModel, boolean newValue, int i) {
    this.i=i;
    this.viewModel = viewModel;
    this.newValue = newValue;
  }

  @Override
  public Object emit(ApiResult<ResponseBody> responseBodyApiResult, Continuation<? super Unit> continuation) {
    // i 0 selects categoryLiveData and i 1 selects groupLiveData. Any other value, for example 2
    // or -1, falls to the default branch and updates statusLiveData.
    switch(i){
      case 0:
        ApiResult<ResponseBody> result=responseBodyApiResult;
        if(result instanceof Success){
          if(result.data!=null)
            viewModel.categoryLiveData.k(new Success(!newValue));
        }else if(result instanceof ApiErrorResult){
          // String concatenation turns a null error into the text "null" instead of throwing.
          viewModel.categoryLiveData.k(new ApiErrorResult(""+result.error));
        }
        // emit returns Unit.INSTANCE directly and never suspends.
        return Unit.INSTANCE;
      case 1:
        ApiResult<ResponseBody> result1=responseBodyApiResult;
        if(result1 instanceof Success){
          if(result1.data!=null)
            viewModel.groupLiveData.k(new Success(!newValue));
        }else if(result1 instanceof ApiErrorResult){
          viewModel.groupLiveData.k(new ApiErrorResult(""+result1.error));
        }
        return Unit.INSTANCE;
      default:
        ApiResult<ResponseBody> result2=responseBodyApiResult;
        if(result2 instanceof Success){
          if(result2.data!=null)
            viewModel.statusLiveData.k(new Success(!newValue));
        }else if(result2 instanceof ApiErrorResult){
          viewModel.statusLiveData.k(new ApiErrorResult(""+result2.error));
        }
        return Unit.INSTANCE;
    }
  }
}
