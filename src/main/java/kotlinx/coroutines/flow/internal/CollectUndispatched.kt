package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.FlowCollector

// Suspend block that hands the collector it receives to this operator's flowCollect
internal fun <S, T> ChannelFlowOperator<S, T>.collectWithContextUndispatched(): suspend (FlowCollector<T>) -> Unit =
    { collector -> flowCollect(collector) }
