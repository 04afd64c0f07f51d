/*
 * Feeds notice messages to a Paging list. Every load sends the same fixed request whatever the
 * key. An error becomes LoadResult.Error with the response message. A success becomes a page with
 * no next key.
 */
package com.neusoft.niox.presentation.main.message

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.neusoft.niox.net.Api
import com.neusoft.niox.net.RequestResult
import javax.inject.Inject

class MessagePagingSource @Inject constructor(
    val api: Api
) : PagingSource<Int, Any>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        // A null key, as on the first load, counts as page 0.
        val currentLoadingPageKey = params.key ?: 0

        return when (val response = api.getNoticeMessages(
            useType = 0,
            messageId = "",
        )) {
            is RequestResult.Error -> LoadResult.Error(Exception(response.msg))
            is RequestResult.Success -> {
                // Example: key 0 gives prevKey null, and key 2 gives 1.
                val prevKey = if (currentLoadingPageKey > 0) currentLoadingPageKey - 1 else null
                // The request takes no page, so every key would bring the same messages again:
                // the first page is the last.
                val nextKey: Int? = null
                LoadResult.Page(
                    data = listOf(response.data),
                    prevKey = prevKey,
                    nextKey = nextKey
                )
            }
        }
    }

    override fun getRefreshKey(state: PagingState<Int, Any>): Int? {
        // No anchor gives null, so loading restarts from the initial key. An anchor page with
        // prevKey 1 gives 2.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }
}
