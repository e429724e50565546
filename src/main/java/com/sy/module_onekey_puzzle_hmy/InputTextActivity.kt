/*
 * Edits one piece of text. start opens the screen with the current text under the "content" extra,
 * initView prefills the field with it, and confirm passes the trimmed entry to
 * OneKeyPuzzleOperationUtils.tempOperationListener before closing. Close dismisses the screen
 * without reporting anything.
 */
package com.sy.module_onekey_puzzle_hmy

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModelActivity2
import com.sy.module_onekey_puzzle_hmy.databinding.ModuleOnekeyPuzzleActivityInputTextLayoutBinding
import com.sy.module_onekey_puzzle_hmy.operation.OneKeyPuzzleOperationUtils

class InputTextActivity : BaseViewModelActivity2<OnekeyPuzzleViewmodel, ModuleOnekeyPuzzleActivityInputTextLayoutBinding>() {

    /**
     * Holds the text that was passed in. It is only read to prefill the field; the edited value is
     * read from the input view.
     */
    var currentText: String = ""

    companion object {
        @JvmStatic
        fun start(context: Context, content: String) {
            val intent = Intent(context, InputTextActivity::class.java)
            intent.putExtra("content", content)
            context.startActivity(intent)
        }
    }

    override fun createViewModel(): OnekeyPuzzleViewmodel = OnekeyPuzzleViewmodel()

    override fun createViewBinding(): ModuleOnekeyPuzzleActivityInputTextLayoutBinding = ModuleOnekeyPuzzleActivityInputTextLayoutBinding.inflate(layoutInflater)

    override fun initView() {
        currentText = intent.getStringExtra("content") ?: ""
        if (!TextUtils.isEmpty(currentText)) {
            binding.etInputView.setText(currentText)
        }
        binding.ivClose.setOnClickListener { finish() }
        binding.ivConfirm.setOnClickListener {
            val trim = binding.etInputView.text.toString().trim()
            // Input made only of whitespace is empty after trimming, so it shows a prompt and
            // keeps the screen open instead of reporting.
            if (TextUtils.isEmpty(trim)) {
                showToast("请输入内容！")
                return@setOnClickListener
            }
            OneKeyPuzzleOperationUtils.tempOperationListener?.onUpdateText(trim)
            finish()
        }
    }
}
