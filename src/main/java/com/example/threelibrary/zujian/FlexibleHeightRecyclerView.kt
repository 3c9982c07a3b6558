package com.example.threelibrary.zujian

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.StaggeredGridLayoutManager

class FlexibleHeightRecyclerView(context: Context, attrs: AttributeSet?) : WrapRecyclerView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val manager = this.layoutManager
        val adapter = this.adapter

        // Other layout managers, or no adapter, keep the height from the normal measure.
        if (manager is StaggeredGridLayoutManager && adapter != null) {
            val totalHeight = measureStaggeredHeight(manager, adapter)
            setMeasuredDimension(measuredWidth, totalHeight)
        }
    }

    /**
     * Places each item in the currently shortest column, ties going to the lowest index. Two
     * spans, heights 100, 60, 50: columns become 100 and 110, so height 110. No items gives 0.
     */
    private fun measureStaggeredHeight(manager: StaggeredGridLayoutManager, adapter: Adapter<*>): Int {
        val spanCount = manager.spanCount
        // Array para guardar a altura acumulada de cada coluna
        val columnHeights = IntArray(spanCount) { 0 }
        // Integer division drops leftover pixels from each span width.
        val spanWidth = measuredWidth / spanCount

        for (i in 0 until adapter.itemCount) {
            // Tenta pegar a view já anexada ou cria uma temporária para medição
            @Suppress("UNCHECKED_CAST")
            val child = manager.findViewByPosition(i) ?: (adapter as Adapter<ViewHolder>).let { a ->
                a.createViewHolder(this, a.getItemViewType(i)).also { a.bindViewHolder(it, i) }.itemView
            }

            // Medimos com a largura da coluna e altura virtual (0) para pegar a altura real necessária do item
            child.measure(
                MeasureSpec.makeMeasureSpec(spanWidth, MeasureSpec.EXACTLY),
                MeasureSpec.UNSPECIFIED // Deixa o item dizer o tamanho dele
            )

            val childHeight = child.measuredHeight

            // Pega qual coluna está mais curta no momento
            val minColIndex = columnHeights.indexOf(columnHeights.min())
            // Adiciona a altura destes item ao total dessa coluna
            columnHeights[minColIndex] += childHeight
        }
        // A altura total do RecyclerView é a da coluna mais alta
        return columnHeights.maxOrNull() ?: 0
    }

}
