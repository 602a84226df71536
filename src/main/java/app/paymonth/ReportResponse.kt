package app.paymonth

import app.http.ApiResponse

class ReportResponse : ApiResponse() {
    override fun onParsed(dataJson: String) {
    }
}
